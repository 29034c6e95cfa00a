package com.obtebex.cuae.model;

import java.util.List;

/**
 * A location search: the location types wanted (e.g. "atm", "branch") near a point.
 */
public class LocationSearchCriteria {

    public static final String TAG = LocationSearchCriteria.class.getSimpleName();

    private List<String> filters;
    private double lat;
    private double lon;

    public LocationSearchCriteria(List<String> filters, double lat, double lon) {
        this.filters = filters;
        this.lat = lat;
        this.lon = lon;
    }

    public List<String> getFilters() {
        return filters;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}
