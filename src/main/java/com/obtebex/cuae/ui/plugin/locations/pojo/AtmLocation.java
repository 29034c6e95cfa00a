/*
 * Holds one ATM as Gson reads it from the locator's JSON, giving each value through a getter.
 */
package com.obtebex.cuae.ui.plugin.locations.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * An ATM as the ATM locator sends it; distance is in miles from the searched point.
 */
public class AtmLocation {

    private String id;
    private String name;
    private String address;
    private String city;
    private String state;
    private String zip;
    /**
     * Stays 0 when the JSON lacks it, as does longitude.
     */
    private double latitude;
    private double longitude;
    /**
     * Read from the key surcharge_free; the other fields use keys equal to their names.
     */
    @SerializedName("surcharge_free")
    private boolean surchargeFree;
    private boolean allpoint;
    /**
     * Boxed, so a missing distance stays null rather than 0.
     */
    private Double distance;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getZip() {
        return zip;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public boolean isSurchargeFree() {
        return surchargeFree;
    }

    public boolean isAllpoint() {
        return allpoint;
    }

    public Double getDistance() {
        return distance;
    }
}
