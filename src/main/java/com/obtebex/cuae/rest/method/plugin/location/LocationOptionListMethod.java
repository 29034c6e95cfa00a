/*
 * Fetches the list of location options with a GET to the base URL plus the options path, sending
 * no headers or body, and turns the JSON response into LocationOptionEntity objects through the
 * shared list deserializer.
 */
package com.obtebex.cuae.rest.method.plugin.location;

import android.content.Context;

import com.obtebex.cuae.db.creditunion.locations.LocationOptionEntity;
import com.obtebex.cuae.model.enums.Method;
import com.obtebex.cuae.rest.Request;
import com.obtebex.cuae.rest.method.AbstractRestMethod;
import com.obtebex.cuae.util.SerializationUtil;
import com.obtebex.cuae.util.SharedPreferencesUtil;

import java.io.IOException;
import java.net.URI;
import java.util.List;

import org.json.JSONException;

public class LocationOptionListMethod extends AbstractRestMethod<List<LocationOptionEntity>> {

    private static final String METHOD = "/locations/options";

    private static final String TAG = LocationOptionListMethod.class.getSimpleName();

    private URI uri;

    public LocationOptionListMethod(Context context, SharedPreferencesUtil sharedPreferencesUtil) {
        super(context, sharedPreferencesUtil);
    }

    @Override
    protected URI getURI() {
        // The URI is built on the first call and then cached, so the base URL is read once per
        // instance and a later change to it does not affect this object.
        if (uri == null) {
            StringBuilder builder = new StringBuilder();

            builder.append(getBaseUrl());
            builder.append(METHOD);

            uri = URI.create(builder.toString());
        }
        return uri;
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected Request buildRequest() throws JSONException, IOException {
        return new Request(Method.GET, getURI(), null, null);
    }

    @Override
    protected List<LocationOptionEntity> parseResponseBody(String responseBody) throws Exception {
        // The constructor reference is the factory used for each element read from the response
        // body.
        return SerializationUtil.deserializeListFromJsonString(responseBody, LocationOptionEntity::new);
    }
}
