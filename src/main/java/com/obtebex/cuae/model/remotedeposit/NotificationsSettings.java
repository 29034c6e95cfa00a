/*
 * Holds the device push token read from a JSON settings object, or set directly after the empty
 * constructor.
 */
package com.obtebex.cuae.model.remotedeposit;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationsSettings {

    public static final String TAG = NotificationsSettings.class.getSimpleName();

    private static final String KEY_DEVICE_ID = "push_token";

    private String deviceId;

    public NotificationsSettings() {
    }

    /**
     * A missing or JSON-null push_token leaves deviceId null instead of throwing.
     */
    public NotificationsSettings(JSONObject object) throws JSONException {
        if (!object.isNull(KEY_DEVICE_ID)) {
            setDeviceId(object.getString(KEY_DEVICE_ID));
        }
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
