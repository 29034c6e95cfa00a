/*
 * Holds one account type as a Room row, read from a JSON object with a required integer id and
 * string name.
 */
package com.obtebex.cuae.db.creditunion.rdc;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A kind of account a member can deposit to, such as Checking.
 */
@Entity(tableName = "account_types")
public class AccountTypeEntity {

    @PrimaryKey
    private int id;
    private String name;

    public AccountTypeEntity() {
    }

    @Ignore
    public AccountTypeEntity(JSONObject accountType) throws JSONException {
        setId(accountType.getInt("id"));
        setName(accountType.getString("name"));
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
