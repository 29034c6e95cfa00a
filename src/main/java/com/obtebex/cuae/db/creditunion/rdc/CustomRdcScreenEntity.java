/*
 * Stores the remote deposit section as one Room row. The constructor copies a few values out of a
 * CustomScreenData for their own columns and keeps the section's JSON text as well.
 * toCustomScreenData then rebuilds the full CustomScreenData from that text. localId is never set,
 * so every row has key 0 and RdcDao's REPLACE insert overwrites the single stored row.
 */
package com.obtebex.cuae.db.creditunion.rdc;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.obtebex.cuae.db.creditunion.Table;
import com.obtebex.cuae.model.vocab.CustomScreenData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stored remote deposit section: its servers, provider and banner, plus the whole section as
 * JSON text for the screen texts. A single row.
 */
@Entity(tableName = "rdc_data")
public class CustomRdcScreenEntity {

    /**
     * Stays at the default 0, which is what keeps this table to one row under the REPLACE insert.
     */
    @PrimaryKey
    @ColumnInfo(name = Table._ID)
    int localId;

    /**
     * The column name is fixed here; the other fields use their field names as column names.
     */
    @ColumnInfo(name = "cachet_server_url")
    private String cachetServerUrl;
    private String bluepointUrl;
    private String provider;
    private String banner;
    private String vocabJson;

    public CustomRdcScreenEntity() {
    }

    @Ignore
    public CustomRdcScreenEntity(CustomScreenData data) {
        setCachetServerUrl(data.getCachetServerUrl());
        setBluepointUrl(data.getBluepointUrl());
        setProvider(data.getProvider());
        setBanner(data.getBanner());
        setVocabJson(data.getJson());
    }

    /**
     * Rebuilds the section from the stored JSON, which was valid when stored.
     */
    public CustomScreenData toCustomScreenData() {
        try {
            return new CustomScreenData(new JSONObject(vocabJson));
        } catch (JSONException e) {
            throw new IllegalStateException("Stored remote deposit data is not valid JSON", e);
        }
    }

    public String getCachetServerUrl() {
        return cachetServerUrl;
    }

    public void setCachetServerUrl(String cachetServerUrl) {
        this.cachetServerUrl = cachetServerUrl;
    }

    public String getBluepointUrl() {
        return bluepointUrl;
    }

    public void setBluepointUrl(String bluepointUrl) {
        this.bluepointUrl = bluepointUrl;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getVocabJson() {
        return vocabJson;
    }

    public void setVocabJson(String vocabJson) {
        this.vocabJson = vocabJson;
    }
}
