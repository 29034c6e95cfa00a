/*
 * Writes and reads the stored location options for the locations screens. Both methods pass
 * straight through to LocationsDao, so the class keeps no state and needs no call order beyond
 * storing before reading.
 */
package com.obtebex.cuae.processor;

import com.obtebex.cuae.db.creditunion.locations.LocationOptionEntity;
import com.obtebex.cuae.db.creditunion.locations.LocationsDao;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class LocationOptionsProcessor {
    public static final String TAG = LocationOptionsProcessor.class.getSimpleName();

    private final LocationsDao locationsDao;

    @Inject
    public LocationOptionsProcessor(LocationsDao locationsDao) {
        this.locationsDao = locationsDao;
    }

    /**
     * Replaces the stored location options with these.
     */
    public void updateLocationOptions(List<LocationOptionEntity> options) {
        locationsDao.updateLocationOptions(options);
    }

    /**
     * Returns whatever the last update stored, read straight from the DAO.
     */
    public List<LocationOptionEntity> getLocationOptions() {
        return locationsDao.getLocationOptions();
    }
}
