package com.obtebex.cuae.rest.method.plugin;

import android.content.Context;

import com.obtebex.cuae.db.creditunion.specials.SpecialEntity;
import com.obtebex.cuae.model.enums.Method;
import com.obtebex.cuae.rest.Request;
import com.obtebex.cuae.rest.method.AbstractRestMethod;
import com.obtebex.cuae.util.SerializationUtil;
import com.obtebex.cuae.util.SharedPreferencesUtil;

import java.net.URI;
import java.util.List;

/**
 * Fetches the specials with a GET to /specials. Each element of the JSON array reply becomes a SpecialEntity.
 */
public class SpecialsListMethod extends AbstractRestMethod<List<SpecialEntity>> {

    public static final String TAG = SpecialsListMethod.class.getSimpleName();

    private static final String METHOD = "/specials";

    private URI uri;

    public SpecialsListMethod(Context context, SharedPreferencesUtil sharedPreferencesUtil) {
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
    protected List<SpecialEntity> parseResponseBody(String responseBody) throws Exception {
        return SerializationUtil.deserializeListFromJsonString(responseBody, SpecialEntity::new);
    }
}
