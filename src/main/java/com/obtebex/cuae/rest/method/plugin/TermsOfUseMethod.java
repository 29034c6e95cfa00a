package com.obtebex.cuae.rest.method.plugin;

import android.content.Context;

import com.obtebex.cuae.db.creditunion.config.TermsOfUseEntity;
import com.obtebex.cuae.model.enums.Method;
import com.obtebex.cuae.rest.Request;
import com.obtebex.cuae.rest.method.AbstractRestMethod;
import com.obtebex.cuae.util.SharedPreferencesUtil;

import java.net.URI;

import org.json.JSONObject;

/**
 * Fetches the terms of use in one language with a GET to /terms_of_use?language_id=...
 */
public class TermsOfUseMethod extends AbstractRestMethod<TermsOfUseEntity> {

    public static final String TAG = TermsOfUseMethod.class.getSimpleName();

    private static final String METHOD = "/terms_of_use";

    private static final String KEY_LANGUAGE_ID = "language_id";

    private int languageId;

    private URI uri;

    public TermsOfUseMethod(Context context, SharedPreferencesUtil sharedPreferencesUtil, int languageId) {
        super(context, sharedPreferencesUtil);
        this.languageId = languageId;
    }

    @Override
    protected URI getURI() {
        if (uri == null) {
            uri = URI.create(getBaseUrl() + METHOD + "?" + KEY_LANGUAGE_ID + "=" + languageId);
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
    protected TermsOfUseEntity parseResponseBody(String responseBody) throws Exception {
        return new TermsOfUseEntity(new JSONObject(responseBody));
    }
}
