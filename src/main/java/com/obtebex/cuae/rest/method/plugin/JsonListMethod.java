package com.obtebex.cuae.rest.method.plugin;

import android.content.Context;

import com.obtebex.cuae.model.enums.Method;
import com.obtebex.cuae.rest.Request;
import com.obtebex.cuae.rest.method.AbstractRestMethod;
import com.obtebex.cuae.util.SerializationUtil;
import com.obtebex.cuae.util.SharedPreferencesUtil;

import java.net.URI;
import java.util.List;

/**
 * Fetches a list with a GET to the given path (e.g. /specials). Each element of the JSON array
 * reply is read by the parser.
 */
public class JsonListMethod<T> extends AbstractRestMethod<List<T>> {

    public static final String TAG = JsonListMethod.class.getSimpleName();

    private final String method;
    private final SerializationUtil.JsonParser<T> parser;
    private URI uri;

    public JsonListMethod(Context context, SharedPreferencesUtil sharedPreferencesUtil, String method,
                          SerializationUtil.JsonParser<T> parser) {
        super(context, sharedPreferencesUtil);
        this.method = method;
        this.parser = parser;
    }

    @Override
    protected URI getURI() {
        if (uri == null) {
            uri = URI.create(getBaseUrl() + method);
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
    protected List<T> parseResponseBody(String responseBody) throws Exception {
        return SerializationUtil.deserializeListFromJsonString(responseBody, parser);
    }
}
