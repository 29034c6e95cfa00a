package com.obtebex.cuae.db.creditunion.contacts;

import androidx.room.Dao;
import androidx.room.Query;

import java.util.List;

/**
 * Reads locations' contacts; LocationsDao stores them with their locations.
 */
@Dao
public abstract class ContactsDao {

    @Query("SELECT * FROM contacts WHERE locationId = :locationId ORDER BY _id")
    public abstract List<ContactEntity> getContacts(String locationId);
}
