/*
 * Deletes the notification settings by reusing the parent's query-string URI, which carries the
 * username and token, along with its JSON parsing of the response. Only the log tag and the HTTP
 * verb change.
 */
package com.obtebex.cuae.rest.method.plugin.remotedeposit;

import android.content.Context;

import com.obtebex.cuae.model.cachet.UserCredentials;
import com.obtebex.cuae.model.enums.Method;
import com.obtebex.cuae.model.remotedeposit.NotificationsToken;
import com.obtebex.cuae.rest.Request;
import com.obtebex.cuae.util.SharedPreferencesUtil;

import java.io.IOException;

import org.json.JSONException;

public class DeleteNotificationsSettingsMethod extends GetNotificationsSettingsMethod {

    public static final String TAG = DeleteNotificationsSettingsMethod.class.getSimpleName();

    public DeleteNotificationsSettingsMethod(Context context, SharedPreferencesUtil sharedPreferencesUtil, NotificationsToken token, UserCredentials userCredentials) {
        super(context, sharedPreferencesUtil, token, userCredentials);
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected Request buildRequest() throws JSONException, IOException {
        // DELETE with no headers or body, because the parent's URI already identifies the user and
        // token.
        return new Request(Method.DELETE, getURI(), null, null);
    }
}
