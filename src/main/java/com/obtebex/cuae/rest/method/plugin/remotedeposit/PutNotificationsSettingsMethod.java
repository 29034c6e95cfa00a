/*
 * Registers a device for notifications by sending a PUT to the same notifications path the GET
 * uses. The username, token and the apid value go in a JSON body instead of a query string. The
 * URI carries no query and is cached on first use.
 */
package com.obtebex.cuae.rest.method.plugin.remotedeposit;

import android.content.Context;

import com.obtebex.cuae.model.cachet.UserCredentials;
import com.obtebex.cuae.model.enums.Method;
import com.obtebex.cuae.model.remotedeposit.NotificationsSettings;
import com.obtebex.cuae.model.remotedeposit.NotificationsToken;
import com.obtebex.cuae.rest.Request;
import com.obtebex.cuae.rest.method.AbstractRestMethod;
import com.obtebex.cuae.util.SharedPreferencesUtil;

import java.io.IOException;
import java.net.URI;

import org.json.JSONException;
import org.json.JSONObject;

public class PutNotificationsSettingsMethod extends AbstractRestMethod<NotificationsSettings> {

    public static final String TAG = PutNotificationsSettingsMethod.class.getSimpleName();
    private static final String NOTIFICATIONS_METHOD = "/rdc/notifications";
    private static final String KEY_USERNAME = "rdc_username";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_DEVICE_ID = "push_token";

    private NotificationsToken token;
    private UserCredentials userCredentials;
    private String apid;

    private URI uri;

    /**
     * apid is stored as given and becomes the push_token field of the body.
     */
    public PutNotificationsSettingsMethod(Context context, SharedPreferencesUtil sharedPreferencesUtil, NotificationsToken token, UserCredentials userCredentials, String apid) {
        super(context, sharedPreferencesUtil);

        // Token and credentials are not checked here; buildBody dereferences both when the request
        // is built.
        this.token = token;
        this.userCredentials = userCredentials;
        this.apid = apid;
    }

    @Override
    protected URI getURI() {
        if (uri == null) {
            StringBuilder builder = new StringBuilder();

            builder.append(getBaseUrl());
            builder.append(NOTIFICATIONS_METHOD);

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
        return new Request(Method.PUT, getURI(), null, buildBody());
    }

    /**
     * A fresh JSON object is built for each request from the stored username, token and apid,
     * under the keys rdc_username, token and push_token.
     */
    private byte[] buildBody() throws JSONException {
        JSONObject paramsJson = new JSONObject();
        paramsJson.put(KEY_USERNAME, userCredentials.getUsername());
        paramsJson.put(KEY_TOKEN, token.getToken());
        // Android's JSONObject.put removes the key when the value is null, so a null apid leaves
        // push_token out of the body.
        paramsJson.put(KEY_DEVICE_ID, apid);

        return paramsJson.toString().getBytes();
    }

    @Override
    protected NotificationsSettings parseResponseBody(String responseBody) throws Exception {
        return null;
    }
}
