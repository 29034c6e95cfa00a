/*
 * Room entity holding the manifest's terms of use text, stored as the single row at key 0 and
 * replaced whole by ConfigDao.updateTermsOfUse.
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
 * The terms of use HTML. A single row.
 */
@Entity(tableName = "terms_of_use")
public class TermsOfUseEntity {

    @PrimaryKey
    @ColumnInfo(name = Table._ID)
    int localId;

    private String body;

    public TermsOfUseEntity() {
    }

    @Ignore
    public TermsOfUseEntity(JSONObject terms) throws JSONException {
        // A missing body key throws JSONException rather than storing null.
        setBody(terms.getString("body"));
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
