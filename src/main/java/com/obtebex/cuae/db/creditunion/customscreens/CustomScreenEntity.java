package com.obtebex.cuae.db.creditunion.customscreens;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.obtebex.cuae.db.creditunion.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A custom screen: HTML content shown under a tab name. id is the server's id.
 */
@Entity(tableName = "custom_screen")
public class CustomScreenEntity {

    /**
     * Null on construction so Room assigns a fresh key on insert; the server id below is an
     * ordinary column and carries no uniqueness constraint.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = Table._ID)
    private Long localId;

    private int id;
    /**
     * Columns are named in snake_case, while id and content keep their field names, so SQL against
     * this table must use exactly these names.
     */
    @ColumnInfo(name = "tab_name")
    private String tabName;
    private String content;
    @ColumnInfo(name = "background_image_url")
    private String backgroundImageUrl;
    @ColumnInfo(name = "show_browser_toolbar")
    private boolean showBrowserToolbar;

    public CustomScreenEntity() {
    }

    @Ignore
    public CustomScreenEntity(JSONObject screen) throws JSONException {
        // id, tab_name and content are required and throw JSONException when missing; a missing
        // background_image_url becomes "" and a missing show_browser_toolbar becomes false.
        setId(screen.getInt("id"));
        setTabName(screen.getString("tab_name"));
        setContent(screen.getString("content"));
        setBackgroundImageUrl(screen.optString("background_image_url"));
        setShowBrowserToolbar(screen.optBoolean("show_browser_toolbar"));
    }

    public Long getLocalId() {
        return localId;
    }

    public void setLocalId(Long localId) {
        this.localId = localId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBackgroundImageUrl() {
        return backgroundImageUrl;
    }

    public void setBackgroundImageUrl(String backgroundImageUrl) {
        this.backgroundImageUrl = backgroundImageUrl;
    }

    public boolean isShowBrowserToolbar() {
        return showBrowserToolbar;
    }

    public void setShowBrowserToolbar(boolean showBrowserToolbar) {
        this.showBrowserToolbar = showBrowserToolbar;
    }
}
