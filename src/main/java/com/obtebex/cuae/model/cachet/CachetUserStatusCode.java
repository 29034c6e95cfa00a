package com.obtebex.cuae.model.cachet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The status of a remote-deposit user call: StatusCode 0 is success, Message says why otherwise.
 */
public class CachetUserStatusCode {

    public static final String TAG = CachetUserStatusCode.class.getSimpleName();

    private static final int SUCCESS = 0;

    private int statusCode;
    private String message;

    /**
     * StatusCode is required; Message is optional.
     */
    public CachetUserStatusCode(JSONObject object) throws JSONException {
        statusCode = object.getInt("StatusCode");
        message = object.optString("Message", null);
    }

    public boolean success() {
        return statusCode == SUCCESS;
    }

    public String getMessage() {
        return message;
    }
}
