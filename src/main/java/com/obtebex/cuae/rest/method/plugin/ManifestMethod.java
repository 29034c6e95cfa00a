package com.obtebex.cuae.rest.method.plugin;

import android.content.Context;

import com.obtebex.cuae.model.Manifest;
import com.obtebex.cuae.model.enums.Method;
import com.obtebex.cuae.rest.Request;
import com.obtebex.cuae.rest.method.AbstractRestMethod;
import com.obtebex.cuae.util.SharedPreferencesUtil;

import java.net.URI;

import org.json.JSONObject;

/**
 * Fetches the manifest in one language with a GET to /organization_plugins?language_id=...
 */
public class ManifestMethod extends AbstractRestMethod<Manifest> {

    public static final String TAG = ManifestMethod.class.getSimpleName();

    private static final String KEY_LANGUAGE_ID = "language_id";

    private int languageId;

    private URI uri;

    public ManifestMethod(Context context, SharedPreferencesUtil sharedPreferencesUtil, int languageId) {
        super(context, sharedPreferencesUtil);
        this.languageId = languageId;
    }

    @Override
    protected URI getURI() {
        if (uri == null) {
            uri = URI.create(getBaseUrl() + PATH_ORGANIZATION_PLUGINS + "?" + KEY_LANGUAGE_ID + "=" + languageId);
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
    protected Manifest parseResponseBody(String responseBody) throws Exception {
        return new Manifest(new JSONObject(responseBody));
    }
}
