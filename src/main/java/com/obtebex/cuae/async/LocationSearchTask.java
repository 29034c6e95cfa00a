/*
 * Background task that runs a location search for the first LocationSearchCriteria given to
 * execute and returns the plugin service's RestMethodResult holding a list of LocationEntity. All
 * of the work, and any error status, comes from PluginWebService.fetchLocationSearchList.
 */
package com.obtebex.cuae.async;

import android.content.Context;

import com.obtebex.cuae.db.creditunion.locations.LocationEntity;
import com.obtebex.cuae.model.LocationSearchCriteria;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.webservice.PluginWebService;

import java.util.List;

public class LocationSearchTask extends BasePluginTask<LocationSearchCriteria, Void, List<LocationEntity>> {

    public static final String TAG = LocationSearchTask.class.getSimpleName();

    public LocationSearchTask(Context context, PluginWebService pluginService) {
        super(context, pluginService);
    }

    @Override
    protected RestMethodResult<List<LocationEntity>> doInBackground(LocationSearchCriteria... params) {

        // An empty or null argument list is rejected before any network call; any criteria after
        // the first are ignored.
        if (params == null || params.length < 1) {
            throw new IllegalArgumentException("Must supply a LocationSearchCriteria");
        }

        return getPluginService().fetchLocationSearchList(getContext(), params[0]);
    }
}
