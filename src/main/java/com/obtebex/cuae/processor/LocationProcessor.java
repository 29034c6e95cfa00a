/*
 * Fetches location entities either from a remote lookup service or from the local database,
 * filters them, and reports failures through a shared error flag and a string resource code.
 * getLocations picks the source: non-branch types go to the API when usingPocketCU is true, and
 * all others go to the CMS table. API results are cached in memory under a key built from the
 * coordinates and the filter; failed lookups are not cached. The fetch methods return an empty
 * list instead of throwing, so callers read hasError and getErrorCode after a fetch.
 */
package com.obtebex.cuae.processor;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.annimon.stream.Stream;
import com.google.android.gms.maps.model.LatLng;
import com.obtebex.cuae.R;
import com.obtebex.cuae.db.creditunion.config.ConfigDao;
import com.obtebex.cuae.db.creditunion.contacts.ContactsDao;
import com.obtebex.cuae.db.creditunion.locations.LocationEntity;
import com.obtebex.cuae.db.creditunion.locations.LocationsDao;
import com.obtebex.cuae.model.LocationType;
import com.obtebex.cuae.module.RetrofitClient;
import com.obtebex.cuae.rest.WebService;
import com.obtebex.cuae.ui.plugin.locations.LocationsFilter;
import com.obtebex.cuae.ui.plugin.locations.MapFragment;
import com.obtebex.cuae.ui.plugin.locations.pojo.AtmLocation;
import com.obtebex.cuae.ui.plugin.locations.pojo.AtmLocationList;
import com.obtebex.cuae.ui.plugin.locations.pojo.AtmLocationResponse;
import com.obtebex.cuae.util.SharedPreferencesUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;
import retrofit2.Response;

public class LocationProcessor {
    public static final String TAG = LocationProcessor.class.getSimpleName();

    public static final String SEARCH_TYPE_CMS = "CMS";
    public static final String SEARCH_TYPE_API = "API";

    private final SharedPreferencesUtil prefsUtil;
    private final ContactsDao contactsDao;
    private final LocationsDao locationsDao;
    private final ConfigDao configDao;

    /**
     * Maps a key from getLocationsCacheKey to a filtered API result; nothing here removes entries,
     * so they live as long as this processor.
     */
    private ConcurrentHashMap<String, List<LocationEntity>> locationCache;

    /**
     * String resource id for the last failure; it is not reset on success, so it is only
     * meaningful while hasError is true.
     */
    private int errorCode;
    /**
     * Cleared at the start of each getLocations call and set by any failing step, so it reflects
     * the most recent fetch.
     */
    private boolean encounteredLocationServicesError = false;

    public LocationProcessor(SharedPreferencesUtil prefsUtil, ContactsDao contactsDao, LocationsDao locationsDao, ConfigDao configDao) {
        this.prefsUtil = prefsUtil;
        this.contactsDao = contactsDao;
        this.locationsDao = locationsDao;
        this.configDao = configDao;
        this.locationCache = new ConcurrentHashMap<>();
    }

    /**
     * Appends the filter's radius, its two flags and its credit union with no separators, so the
     * same coordinates under different filters are cached apart; with no filter, lat 1.5 and lon
     * 2.0 give the key "1.5-2.0".
     */
    private String getLocationsCacheKey(double lat, double lon, LocationsFilter filter) {
        if (filter == null) {
            return lat + "-" + lon;
        } else {
            return lat + "-" + lon + "-" + filter.radius() + filter.surchargeFreeOnly() + filter.favoritesOnly() + filter.creditUnion();
        }
    }

    public int getErrorCode() {
        return errorCode;
    }

    public boolean hasError() {
        return encounteredLocationServicesError;
    }

    private List<LocationEntity> getLocationsFromCache(double lat, double lon, LocationsFilter filter) {
        return locationCache.get(getLocationsCacheKey(lat, lon, filter));
    }

    private void setLocationsInCache(double lat, double lon, LocationsFilter filter, List<LocationEntity> locations) {
        locationCache.put(getLocationsCacheKey(lat, lon, filter), locations);
    }


    public void insertLocation(List<LocationEntity> locations, LocationType locationType) {
        locationsDao.updateLocations(locations, locationType);
    }

    public boolean usingPocketCU() {
        return configDao.getLocationSettings().isUsePocketCU();
    }

    public List<LocationEntity> getLocations(LocationType locationType, Context context) {
        return getLocations(locationType, context, null, null);
    }

    /**
     * Resets the error flag first so that a failure from an earlier call does not leak into this
     * one. latLng is used only on the API path.
     */
    public List<LocationEntity> getLocations(LocationType locationType, Context context, LocationsFilter filter, LatLng latLng) {
        encounteredLocationServicesError = false;

        if (!locationType.equals(LocationType.BRANCH) && usingPocketCU()) {
            return getLocationsFromAPI(context, filter, latLng);
        } else {
            return getLocationsFromCMS(locationType, filter, context);
        }
    }

    /**
     * When latLng is null, the device's best known location is used; if none is found, the error
     * is already recorded and an empty list comes back.
     */
    public List<LocationEntity> getLocationsFromAPI(Context context, LocationsFilter filter, LatLng latLng) {
        Location userLocation = null;
        double lat, lon;

        if (latLng == null) {
            userLocation = getBestLocation(context);

            if (encounteredLocationServicesError) {
                return Collections.emptyList();
            }

            lat = userLocation.getLatitude();
            lon = userLocation.getLongitude();
        } else {
            lat = latLng.latitude;
            lon = latLng.longitude;
        }

        // A hit returns the stored list itself and skips the network, but only for identical
        // coordinates and filter.
        List<LocationEntity> locations = getLocationsFromCache(lat, lon, filter);

        if (locations != null) {
            return locations;
        }

        AtmLocationResponse response = makeAPINetworkCall(lat, lon, filter, context);
        // response is null after a failed call, and the conversion then yields an empty list.
        locations = convertResponseToLocationList(response, filter, SEARCH_TYPE_API, context);

        // The failed result is not cached, so the next call with the same key tries the network
        // again.
        if (encounteredLocationServicesError) {
            return Collections.emptyList();
        }

        setLocationsInCache(lat, lon, filter, locations);
        return locations;
    }

    /**
     * When no location is found, sets the error flag and picks the message: missing fine-location
     * permission gives the permissions message, otherwise the cannot-find message. It returns null
     * in that case.
     */
    public Location getBestLocation(Context context) {

        Location location = MapFragment.getBestUserLocation(context, (LocationManager) context.getSystemService(Context.LOCATION_SERVICE));

        if (location == null) {
            encounteredLocationServicesError = true;

            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                errorCode = R.string.no_location_permissions_message;
            } else {
                errorCode = R.string.cannot_find_current_location_message;
            }
        }

        return location;
    }

    /**
     * Blocking call through execute(), so it must run off the main thread. Returns null on
     * IOException or a non-2xx response, with the error recorded.
     */
    @Nullable
    public AtmLocationResponse makeAPINetworkCall(double lat, double lon, LocationsFilter filter, Context context) {
        WebService service = RetrofitClient.getClient(context.getString(R.string.credit_union_lookup_url))
                .create(WebService.class);

        // A null filter sends an empty credit union value.
        Call<AtmLocationResponse> atmLocationResponseCall = service.getLocations(
                lat,
                lon,
                true,
                filter == null ? "" : filter.creditUnion()
        );

        try {
            Response<AtmLocationResponse> response = atmLocationResponseCall.execute();
            // A non-2xx response is turned into an IOException so that it shares the catch below
            // and records the same unavailable message.
            if (!response.isSuccessful()) {
                throw new IOException("Lookup answered " + response.code());
            }

            return response.body();
        } catch (IOException e) {
            encounteredLocationServicesError = true;
            errorCode = R.string.locations_unavailable_message;
            e.printStackTrace();
        }

        return null;
    }

    @NonNull
    public List<LocationEntity> convertResponseToLocationList(AtmLocationResponse response, LocationsFilter filter, String type, Context context) {
        List<LocationEntity> locations = new ArrayList<>();

        if (response != null && response.getAtmLocationList() != null) {
            for (AtmLocationList list : response.getAtmLocationList()) {
                AtmLocation location = list.getAtmLocation();
                LocationEntity locationEntity = new LocationEntity(location);

                boolean withinParameters = isLocationValid(locationEntity, filter, context, type);
                if (withinParameters && !locationEntity.isAllpoint()) {
                    locations.add(locationEntity);
                }
            }
        }

        return locations;
    }

    /**
     * API results must be surcharge-free when there is no filter or the filter asks for it. They
     * must also lie within the radius, which is the default_search_radius resource with no filter
     * and filter.radius() otherwise, so distance 12 against radius 10 is rejected. A null distance
     * skips the radius check. Both types then pass only with no filter, a filter not limited to
     * favorites, or a favorited unique identifier.
     */
    public boolean isLocationValid(LocationEntity locationEntity, LocationsFilter filter, Context context, String type) {
        if (SEARCH_TYPE_API.equals(type)) {
            if ((filter == null || filter.surchargeFreeOnly()) && !locationEntity.isSurchargeFree()) {
                return false;
            }

            int radius = context.getResources().getInteger(R.integer.default_search_radius);


            if (locationEntity.getDistance() != null &&
                    ((filter == null && locationEntity.getDistance() > radius) ||
                     (filter != null && locationEntity.getDistance() > filter.radius()))) {
                return false;
            }
        }

        if (filter == null || !filter.favoritesOnly() || prefsUtil.isFavorite(locationEntity.getUniqueIdentifier())) {
            return true;
        }

        return false;
    }

    public List<LocationEntity> getLocationsFromCMS(LocationType locationType, LocationsFilter filter, Context context) {
        // Reads every stored location of the type and applies only the favorites rule, since the
        // CMS type skips the surcharge and radius checks; the results are not cached.
        return Stream.of(locationsDao.getAllLocationsOfType(contactsDao, locationType))
                .filter(l -> isLocationValid(l, filter, context, LocationProcessor.SEARCH_TYPE_CMS))
                .toList();
    }
}
