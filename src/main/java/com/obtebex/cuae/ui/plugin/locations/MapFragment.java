package com.obtebex.cuae.ui.plugin.locations;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

/**
 * Finds the user's location for the locations processor.
 */
public class MapFragment {

    /**
     * The most recent last-known location among the enabled providers, or null when there is none
     * or fine-location permission is not granted.
     */
    public static Location getBestUserLocation(Context context, LocationManager locationManager) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        Location best = null;
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }
}
