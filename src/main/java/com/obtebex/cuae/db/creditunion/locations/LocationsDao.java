/*
 * Keeps each location type's stored locations and their contacts in step, and separately stores
 * the location options. updateLocations replaces one type's rows inside a single transaction,
 * clearing contacts before locations and writing contacts before locations. getAllLocationsOfType
 * reads one type back in name order and attaches each location's contacts through the ContactsDao
 * it is given. Other types' rows are never touched by either path.
 */
package com.obtebex.cuae.db.creditunion.locations;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import com.obtebex.cuae.db.creditunion.contacts.ContactEntity;
import com.obtebex.cuae.db.creditunion.contacts.ContactsDao;
import com.obtebex.cuae.model.LocationType;

import java.util.List;

/**
 * Stored locations of each type with their contacts, and the location options.
 */
@Dao
public abstract class LocationsDao {

    /**
     * Replaces the stored locations of this type, and their contacts, with these; each is stored
     * as this type.
     */
    @Transaction
    public void updateLocations(List<LocationEntity> locations, LocationType type) {
        // Contacts must go first: their delete finds its rows through the locations of this type,
        // so once those locations are deleted the subquery matches nothing and the contacts would
        // stay.
        deleteContacts(type);
        deleteLocations(type);
        for (LocationEntity location : locations) {
            // The type from the argument overrides whatever type each entity arrived with.
            location.setType(type);
            for (ContactEntity contact : location.getContacts()) {
                // Ties each contact to its location's identifier before insert, so the contacts
                // delete and getAllLocationsOfType can find it later.
                contact.setLocationId(location.getUniqueIdentifier());
            }
            // Uses Room's default abort strategy, so a conflicting contact row fails the call and
            // the transaction rolls back to the old data.
            insertContacts(location.getContacts());
        }
        // REPLACE means a later entity with an existing key overwrites the earlier row instead of
        // failing.
        insertLocations(locations);
    }

    /**
     * The stored locations of this type by name, each with its contacts.
     */
    public List<LocationEntity> getAllLocationsOfType(ContactsDao contactsDao, LocationType type) {
        List<LocationEntity> locations = getLocationsOfType(type);
        for (LocationEntity location : locations) {
            // One contacts query per location, so reading N locations costs N + 1 queries.
            location.setContacts(contactsDao.getContacts(location.getUniqueIdentifier()));
        }
        return locations;
    }

    @Query("SELECT * FROM locations WHERE type = :type ORDER BY name")
    abstract List<LocationEntity> getLocationsOfType(LocationType type);

    @Query("DELETE FROM contacts WHERE locationId IN (SELECT id FROM locations WHERE type = :type)")
    abstract void deleteContacts(LocationType type);

    @Query("DELETE FROM locations WHERE type = :type")
    abstract void deleteLocations(LocationType type);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract void insertLocations(List<LocationEntity> locations);

    @Insert
    abstract void insertContacts(List<ContactEntity> contacts);

    @Query("SELECT * FROM location_options ORDER BY id")
    public abstract List<LocationOptionEntity> getLocationOptions();

    /**
     * Delete and insert share one transaction, so a failed insert leaves the previous options in
     * place.
     */
    @Transaction
    public void updateLocationOptions(List<LocationOptionEntity> options) {
        deleteLocationOptions();
        insertLocationOptions(options);
    }

    @Query("DELETE FROM location_options")
    abstract void deleteLocationOptions();

    @Insert
    abstract void insertLocationOptions(List<LocationOptionEntity> options);
}
