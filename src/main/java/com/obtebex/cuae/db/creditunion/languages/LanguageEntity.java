/*
 * Room entity for one offered language, keyed directly by the server id so storing the same id
 * again overwrites it.
 */
package com.obtebex.cuae.db.creditunion.languages;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A language the manifest is offered in; id is the server's language id.
 */
@Entity(tableName = "languages")
public class LanguageEntity {

    @PrimaryKey
    private int id;
    private String name;

    public LanguageEntity() {
    }

    @Ignore
    public LanguageEntity(JSONObject language) throws JSONException {
        // Both keys are required; getInt throws JSONException when id is missing or cannot be read
        // as an int.
        setId(language.getInt("id"));
        setName(language.getString("name"));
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
}
