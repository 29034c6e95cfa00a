package com.obtebex.cuae.ui.plugin.locations;

/**
 * What a location search keeps: within radius miles, only surcharge-free ATMs or only favourites
 * when asked, and ATMs of one credit union ("" for all).
 */
public class LocationsFilter {

    private final int radius;
    private final boolean surchargeFreeOnly;
    private final boolean favoritesOnly;
    private final String creditUnion;

    public LocationsFilter(int radius, boolean surchargeFreeOnly, boolean favoritesOnly, String creditUnion) {
        this.radius = radius;
        this.surchargeFreeOnly = surchargeFreeOnly;
        this.favoritesOnly = favoritesOnly;
        this.creditUnion = creditUnion;
    }

    public int radius() {
        return radius;
    }

    public boolean surchargeFreeOnly() {
        return surchargeFreeOnly;
    }

    public boolean favoritesOnly() {
        return favoritesOnly;
    }

    public String creditUnion() {
        return creditUnion;
    }
}
