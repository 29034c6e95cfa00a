package com.obtebex.cuae.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The platform's answer to a forgotten username or password request: a message for the member.
 */
public class SecurityRequestResponse {

    public static final String TAG = SecurityRequestResponse.class.getSimpleName();

    private String message;

    public SecurityRequestResponse(JSONObject object) throws JSONException {
        message = object.isNull("message") ? null : object.getString("message");
    }

    public String getMessage() {
        return message;
    }
}
