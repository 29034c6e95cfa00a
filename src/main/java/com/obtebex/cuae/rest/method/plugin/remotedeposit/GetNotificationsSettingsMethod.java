/*
 * Reads notification settings with a GET whose query string carries the username and token. There
 * is no request body, and the JSON response becomes a NotificationsSettings object.
 * DeleteNotificationsSettingsMethod inherits this URI and parsing and only swaps the verb.
 */
package com.obtebex.cuae.rest.method.plugin.remotedeposit;

import android.content.Context;
import android.net.Uri;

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

public class GetNotificationsSettingsMethod extends AbstractRestMethod<NotificationsSettings> {

    public static final String TAG = GetNotificationsSettingsMethod.class.getSimpleName();
    private static final String NOTIFICATIONS_METHOD = "/rdc/notifications";

    private static final String KEY_USERNAME = "rdc_username";
    private static final String KEY_TOKEN = "token";

    private NotificationsToken token;
    private UserCredentials userCredentials;

    private URI uri;

    public GetNotificationsSettingsMethod(Context context, SharedPreferencesUtil sharedPreferencesUtil, NotificationsToken token, UserCredentials userCredentials) {
        super(context, sharedPreferencesUtil);

        // Neither value is checked here; both are dereferenced when the URI is first built.
        this.token = token;
        this.userCredentials = userCredentials;
    }

    @Override
    protected URI getURI() {
        // The URI is built and cached on the first call, so changes to the credentials or token
        // after that are not reflected in this instance's URI.
        if (uri == null) {
            StringBuilder builder = new StringBuilder();

            builder.append(getBaseUrl());
            builder.append(NOTIFICATIONS_METHOD);

            // query values are encoded so they cannot alter the query string
            builder.append("?");
            // Uri.encode escapes reserved characters, so a username a b&c becomes a%20b%26c, and
            // the & appended here separates it from the token pair.
            builder.append(KEY_USERNAME + "=" + Uri.encode(userCredentials.getUsername()) + "&");
            builder.append(KEY_TOKEN + "=" + Uri.encode(token.getToken()));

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
        // No headers and no body are sent, since everything the server needs is in the URI.
        return new Request(Method.GET, getURI(), null, null);
    }

    @Override
    protected NotificationsSettings parseResponseBody(String responseBody) throws Exception {
        return new NotificationsSettings(new JSONObject(responseBody));
    }
}
