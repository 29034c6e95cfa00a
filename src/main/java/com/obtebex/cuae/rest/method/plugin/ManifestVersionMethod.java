package com.obtebex.cuae.rest.method.plugin;

import android.content.Context;

import com.obtebex.cuae.model.ManifestVersion;
import com.obtebex.cuae.model.enums.Method;
import com.obtebex.cuae.rest.Request;
import com.obtebex.cuae.rest.method.AbstractRestMethod;
import com.obtebex.cuae.util.SharedPreferencesUtil;

import java.net.URI;

import org.json.JSONObject;

/**
 * Fetches the manifest's current version and its languages with a GET to
 * /organization_plugins/version.
 */
public class ManifestVersionMethod extends AbstractRestMethod<ManifestVersion> {

    public static final String TAG = ManifestVersionMethod.class.getSimpleName();

    private static final String METHOD = PATH_ORGANIZATION_PLUGINS + "/version";

    private URI uri;

    public ManifestVersionMethod(Context context, SharedPreferencesUtil sharedPreferencesUtil) {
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
    protected ManifestVersion parseResponseBody(String responseBody) throws Exception {
        return new ManifestVersion(new JSONObject(responseBody));
    }
}
