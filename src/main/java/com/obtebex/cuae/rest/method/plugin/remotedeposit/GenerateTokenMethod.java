/*
 * Obtains a notifications token by sending the stored username and password as a JSON body in a
 * PUT to the token path, then wraps the JSON response in a NotificationsToken. The URI is cached
 * after it is first built.
 */
package com.obtebex.cuae.rest.method.plugin.remotedeposit;

import android.content.Context;

import com.obtebex.cuae.model.cachet.UserCredentials;
import com.obtebex.cuae.model.enums.Method;
import com.obtebex.cuae.model.remotedeposit.NotificationsToken;
import com.obtebex.cuae.rest.Request;
import com.obtebex.cuae.rest.method.AbstractRestMethod;
import com.obtebex.cuae.util.SharedPreferencesUtil;

import java.io.IOException;
import java.net.URI;

import org.json.JSONException;
import org.json.JSONObject;

public class GenerateTokenMethod extends AbstractRestMethod<NotificationsToken> {

    public static final String TAG = GenerateTokenMethod.class.getSimpleName();
    private static final String TOKEN_METHOD = "/rdc/generate_token";

    private static final String KEY_PASSWORD = "rdc_password";
    private static final String KEY_USERNAME = "rdc_username";

    private UserCredentials user;

    private URI uri;

    public GenerateTokenMethod(Context context, SharedPreferencesUtil sharedPreferencesUtil, UserCredentials user) {
        super(context, sharedPreferencesUtil);

        // The credentials are kept and read only when buildRequest calls getBody, so they must be
        // non-null by then.
        this.user = user;
    }

    @Override
    protected URI getURI() {
        if (uri == null) {
            StringBuilder builder = new StringBuilder();

            builder.append(getBaseUrl());
            builder.append(TOKEN_METHOD);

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
        // The request is a PUT, and its body is built anew on each call from the current
        // credential values.
        return new Request(Method.PUT, getURI(), null, getBody());
    }

    private byte[] getBody() throws JSONException {
        JSONObject paramsJson = new JSONObject();
        paramsJson.put(KEY_USERNAME, user.getUsername());
        // The password value is turned into a String before being stored, so the JSON body carries
        // it as text under rdc_password.
        paramsJson.put(KEY_PASSWORD, new String(user.getPassword()));
        return paramsJson.toString().getBytes();
    }

    @Override
    protected NotificationsToken parseResponseBody(String responseBody) throws Exception {
        return new NotificationsToken(new JSONObject(responseBody));
    }
}
