/*
 * Reads the push token and organization id from a device registration answer. Each is kept as null
 * when its key is missing or holds JSON null.
 */
package com.obtebex.cuae.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The platform's answer to a device registration.
 */
public class DeviceResponse {

    /**
     * The simple class name, usable as a log tag.
     */
    public static final String TAG = DeviceResponse.class.getSimpleName();

    private String pushToken;
    private String organizationId;

    public DeviceResponse() {
    }

    public DeviceResponse(JSONObject object) throws JSONException {
        // isNull is true both for a missing key and for JSON null, so neither case throws. Only a
        // present value is read as a string.
        pushToken = object.isNull("push_token") ? null : object.getString("push_token");
        organizationId = object.isNull("organization_id") ? null : object.getString("organization_id");
    }

    public String getPushToken() {
        return pushToken;
    }

    public String getOrganizationId() {
        return organizationId;
    }
}
