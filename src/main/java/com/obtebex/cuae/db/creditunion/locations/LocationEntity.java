/*
 * Room entity for a branch or ATM, filled either from a manifest location object or from an ATM
 * locator result. Only scalar fields are columns: type is written as its enum name by the shared
 * converters, and the contacts list is ignored by Room and stored in its own table, linked by
 * locationId. The string id from the source is the primary key, so two sources giving the same id
 * share one key.
 */
package com.obtebex.cuae.db.creditunion.locations;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.obtebex.cuae.db.creditunion.contacts.ContactEntity;
import com.obtebex.cuae.model.LocationType;
import com.obtebex.cuae.ui.plugin.locations.pojo.AtmLocation;
import com.obtebex.cuae.util.SerializationUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A branch or ATM. The distance (miles from the searched point) is null for stored branches.
 */
@Entity(tableName = "locations")
public class LocationEntity {

    /**
     * Room requires a non-null primary key; the initialiser keeps the field non-null until a
     * constructor or setter fills it.
     */
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "id")
    private String uniqueIdentifier = "";
    private LocationType type;
    private String name;
    private String address;
    private String city;
    private String state;
    private String zip;
    private double latitude;
    private double longitude;
    private String phone;
    private boolean surchargeFree;
    private boolean allpoint;
    /**
     * Boxed so that absence is null rather than 0.0, which would read as a distance of zero.
     */
    private Double distance;

    /**
     * Not a column. Initialised to an empty list, so getContacts returns a list even when the
     * source has no contacts.
     */
    @Ignore
    private List<ContactEntity> contacts = new ArrayList<>();

    public LocationEntity() {
    }

    /**
     * id, type, name, the address keys, latitude and longitude are required.
     */
    @Ignore
    public LocationEntity(JSONObject location) throws JSONException {
        // Fails with JSONException at the first required key that is missing, before any optional
        // key is read.
        setUniqueIdentifier(location.getString("id"));
        setType(LocationType.fromString(location.getString("type")));
        setName(location.getString("name"));
        setAddress(location.getString("address"));
        setCity(location.getString("city"));
        setState(location.getString("state"));
        setZip(location.getString("zip"));
        setLatitude(location.getDouble("latitude"));
        setLongitude(location.getDouble("longitude"));
        setPhone(SerializationUtil.optString(location, "phone"));
        // optBoolean yields false when the key is absent.
        setSurchargeFree(location.optBoolean("surcharge_free"));
        setAllpoint(location.optBoolean("allpoint"));
        // isNull is true both for a missing key and for JSON null; {"distance": 2.4} gives 2.4, no
        // distance key gives null.
        setDistance(location.isNull("distance") ? null : location.getDouble("distance"));
        // With no contacts, the empty list from the field initialiser is kept. ContactEntity::new
        // is passed as the element factory, so a contact missing name or phone fails the whole
        // location, and each contact's locationId is left unset.
        if (!location.isNull("contacts")) {
            setContacts(SerializationUtil.deserializeListFromJsonArray(location.getJSONArray("contacts"), ContactEntity::new));
        }
    }

    /**
     * An ATM from the ATM locator.
     */
    @Ignore
    public LocationEntity(AtmLocation atm) {
        setUniqueIdentifier(atm.getId());
        // Always ATM here; phone is not copied, so it stays null, and contacts stay empty.
        setType(LocationType.ATM);
        setName(atm.getName());
        setAddress(atm.getAddress());
        setCity(atm.getCity());
        setState(atm.getState());
        setZip(atm.getZip());
        setLatitude(atm.getLatitude());
        setLongitude(atm.getLongitude());
        setSurchargeFree(atm.isSurchargeFree());
        setAllpoint(atm.isAllpoint());
        setDistance(atm.getDistance());
    }

    @NonNull
    public String getUniqueIdentifier() {
        return uniqueIdentifier;
    }

    public void setUniqueIdentifier(@NonNull String uniqueIdentifier) {
        this.uniqueIdentifier = uniqueIdentifier;
    }

    public LocationType getType() {
        return type;
    }

    public void setType(LocationType type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean isSurchargeFree() {
        return surchargeFree;
    }

    public void setSurchargeFree(boolean surchargeFree) {
        this.surchargeFree = surchargeFree;
    }

    public boolean isAllpoint() {
        return allpoint;
    }

    public void setAllpoint(boolean allpoint) {
        this.allpoint = allpoint;
    }

    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public List<ContactEntity> getContacts() {
        return contacts;
    }

    public void setContacts(List<ContactEntity> contacts) {
        this.contacts = contacts;
    }
}
