package com.obtebex.cuae.model.remotedeposit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The token the platform issues for the remote-deposit notification settings.
 */
public class NotificationsToken {

    public static final String TAG = NotificationsToken.class.getSimpleName();

    private String token;

    public NotificationsToken(String token) {
        this.token = token;
    }

    /**
     * The key "token" is required.
     */
    public NotificationsToken(JSONObject object) throws JSONException {
        this(object.getString("token"));
    }

    public String getToken() {
        return token;
    }
}
