/*
 * Room entity for one location service option from the manifest, keyed by its server id.
 */
package com.obtebex.cuae.db.creditunion.locations;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A service a location may offer, such as a drive-through; key is its search filter value.
 */
@Entity(tableName = "location_options")
public class LocationOptionEntity {

    /**
     * Server id used directly as primary key, so storing an option again under the same id is a
     * conflict that the caller's insert strategy decides.
     */
    @PrimaryKey
    private int id;
    private String name;
    private String key;

    public LocationOptionEntity() {
    }

    @Ignore
    public LocationOptionEntity(JSONObject option) throws JSONException {
        // All three keys are required; a missing one throws JSONException.
        setId(option.getInt("id"));
        setName(option.getString("name"));
        setKey(option.getString("key"));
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

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
