/*
 * Room entity built from the manifest's mobile banking object: two site addresses, whether to
 * leave the app for a browser, and the login page details. The JSON constructor copies each key
 * into a field; Room stores the fields as columns of the one row kept at key 0 and reads them back
 * through the no-argument constructor and setters.
 */
package com.obtebex.cuae.db.creditunion.config;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.obtebex.cuae.db.creditunion.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The online banking website and how to open it. The two inputs are CSS selectors of the login
 * page's fields; they are "" when the manifest names none. A single row.
 */
@Entity(tableName = "mobile_banking")
public class MobileBankingEntity {

    /**
     * Left at 0 here, so storing through ConfigDao.updateMobileBanking replaces the earlier row.
     */
    @PrimaryKey
    @ColumnInfo(name = Table._ID)
    int localId;

    private String mobileUrl;
    private String tabletUrl;
    private boolean externalBrowser;
    private boolean mbIsSingleLoginView;
    private String mbUsernameInput;
    private String mbPasswordInput;

    public MobileBankingEntity() {
    }

    @Ignore
    public MobileBankingEntity(JSONObject mobileBanking) throws JSONException {
        // mobile_url, tablet_url, external_browser and single_login_view are required: getString
        // and getBoolean throw JSONException when one is missing, and the whole constructor fails.
        setMobileUrl(mobileBanking.getString("mobile_url"));
        setTabletUrl(mobileBanking.getString("tablet_url"));
        setExternalBrowser(mobileBanking.getBoolean("external_browser"));
        setMbIsSingleLoginView(mobileBanking.getBoolean("single_login_view"));
        // optString never throws, so a manifest without these two keys still loads.
        setMbUsernameInput(mobileBanking.optString("username_input"));
        setMbPasswordInput(mobileBanking.optString("password_input"));
    }

    public String getMobileUrl() {
        return mobileUrl;
    }

    public void setMobileUrl(String mobileUrl) {
        this.mobileUrl = mobileUrl;
    }

    public String getTabletUrl() {
        return tabletUrl;
    }

    public void setTabletUrl(String tabletUrl) {
        this.tabletUrl = tabletUrl;
    }

    public boolean isExternalBrowser() {
        return externalBrowser;
    }

    public void setExternalBrowser(boolean externalBrowser) {
        this.externalBrowser = externalBrowser;
    }

    public boolean getMbIsSingleLoginView() {
        return mbIsSingleLoginView;
    }

    public void setMbIsSingleLoginView(boolean mbIsSingleLoginView) {
        this.mbIsSingleLoginView = mbIsSingleLoginView;
    }

    public String getMbUsernameInput() {
        return mbUsernameInput;
    }

    public void setMbUsernameInput(String mbUsernameInput) {
        this.mbUsernameInput = mbUsernameInput;
    }

    public String getMbPasswordInput() {
        return mbPasswordInput;
    }

    public void setMbPasswordInput(String mbPasswordInput) {
        this.mbPasswordInput = mbPasswordInput;
    }
}
