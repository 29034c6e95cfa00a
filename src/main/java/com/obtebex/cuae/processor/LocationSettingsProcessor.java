/*
 * Saves and reads the stored location settings through ConfigDao.
 */
package com.obtebex.cuae.processor;

import android.util.Log;

import com.obtebex.cuae.db.creditunion.config.ConfigDao;
import com.obtebex.cuae.db.creditunion.config.LocationSettingsEntity;

public class LocationSettingsProcessor {
    public static final String TAG = LocationSettingsProcessor.class.getSimpleName();

    private final ConfigDao configDao;

    public LocationSettingsProcessor(ConfigDao configDao) {
        this.configDao = configDao;
    }

    /**
     * Logs the settings and the DAO at error level before saving; the entity is handed to
     * updateLocations without a null check.
     */
    public void updateLocationSettings(LocationSettingsEntity locationSettings) {
        Log.e("LocationSettingsPro", "updateLocationSettings -> locationSettings " + locationSettings);
        Log.e("LocationSettingsPro", "updateLocationSettings -> ConfigDao " + configDao);
        configDao.updateLocations(locationSettings);
    }

    public LocationSettingsEntity getLocationSettings() {
        return configDao.getLocationSettings();
    }
}
