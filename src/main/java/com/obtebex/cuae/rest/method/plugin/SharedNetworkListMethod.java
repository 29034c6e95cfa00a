package com.obtebex.cuae.rest.method.plugin;

import android.content.Context;

import com.obtebex.cuae.db.creditunion.sharednetworks.SharedNetworkEntity;
import com.obtebex.cuae.model.enums.Method;
import com.obtebex.cuae.rest.Request;
import com.obtebex.cuae.rest.method.AbstractRestMethod;
import com.obtebex.cuae.util.SerializationUtil;
import com.obtebex.cuae.util.SharedPreferencesUtil;

import java.net.URI;
import java.util.List;

/**
 * Fetches the shared networks with a GET to /shared_networks. Each element of the JSON array reply becomes a SharedNetworkEntity.
 */
public class SharedNetworkListMethod extends AbstractRestMethod<List<SharedNetworkEntity>> {

    public static final String TAG = SharedNetworkListMethod.class.getSimpleName();

    private static final String METHOD = "/shared_networks";

    private URI uri;

    public SharedNetworkListMethod(Context context, SharedPreferencesUtil sharedPreferencesUtil) {
        super(context, sharedPreferencesUtil);
    }

    @Override
    protected URI getURI() {
        if (uri == null) {
            uri = URI.create(getBaseUrl() + METHOD);
        }
        return uri;
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected Request buildRequest() {
        return new Request(Method.GET, getURI(), null, null);
    }

    @Override
    protected List<SharedNetworkEntity> parseResponseBody(String responseBody) throws Exception {
        return SerializationUtil.deserializeListFromJsonString(responseBody, SharedNetworkEntity::new);
    }
}
