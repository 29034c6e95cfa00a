/*
 * Room entity for one contact of a location, built from a manifest object with name and phone and
 * tied to its location through locationId.
 */
package com.obtebex.cuae.db.creditunion.contacts;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.obtebex.cuae.db.creditunion.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A named phone number of a location.
 */
@Entity(tableName = "contacts")
public class ContactEntity {

    /**
     * Null until inserted; Room then assigns the next rowid, so ids grow with insertion order and
     * ContactsDao's ORDER BY _id returns contacts in that order.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = Table._ID)
    private Long localId;

    private String locationId;
    private String name;
    private String phone;

    public ContactEntity() {
    }

    @Ignore
    public ContactEntity(JSONObject contact) throws JSONException {
        // Sets name and phone only; locationId stays null until the caller sets it, and
        // ContactsDao cannot find the contact without it.
        setName(contact.getString("name"));
        setPhone(contact.getString("phone"));
    }

    public Long getLocalId() {
        return localId;
    }

    public void setLocalId(Long localId) {
        this.localId = localId;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
