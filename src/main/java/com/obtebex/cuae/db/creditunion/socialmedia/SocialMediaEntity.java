/*
 * Holds one external link as a Room row, read from a JSON object. SharedNetworkEntity extends it
 * and reuses the same fields and constructor for its own table.
 */
package com.obtebex.cuae.db.creditunion.socialmedia;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A link to one of the credit union's pages elsewhere, with its icon.
 */
@Entity(tableName = "social_media")
public class SocialMediaEntity {

    /**
     * The id from the JSON; the DAO orders rows by it.
     */
    @PrimaryKey
    private int id;
    private String name;
    private String url;
    private String iconUrl;

    public SocialMediaEntity() {
    }

    @Ignore
    public SocialMediaEntity(JSONObject link) throws JSONException {
        setId(link.getInt("id"));
        setName(link.getString("name"));
        setUrl(link.getString("url"));
        setIconUrl(link.optString("icon_url"));
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
