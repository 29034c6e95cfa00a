/*
 * Background task that registers the device described by the first DeviceInfo passed to execute by
 * running a RegisterDeviceMethod. The outcome is written to preferences as the device-registered
 * flag, true on success and false on failure, so the flag reflects the latest attempt. On success
 * it also logs the push token together with the stored username, or with the organization id from
 * the response when there is no username. The method's result is returned unchanged.
 */
package com.obtebex.cuae.async;

import android.content.Context;
import android.util.Log;

import com.obtebex.cuae.analytics.DeviceInfo;
import com.obtebex.cuae.model.DeviceResponse;
import com.obtebex.cuae.rest.method.RegisterDeviceMethod;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.util.SharedPreferencesUtil;
import com.obtebex.cuae.webservice.PluginWebService;

public class RegisterDeviceTask extends BasePluginTask<DeviceInfo, Void, DeviceResponse> {

    public static final String TAG = RegisterDeviceTask.class.getSimpleName();

    private SharedPreferencesUtil prefs;

    public RegisterDeviceTask(Context context, PluginWebService pluginService, final SharedPreferencesUtil prefs) {
        super(context, pluginService);

        this.prefs = prefs;
    }

    @Override
    protected RestMethodResult<DeviceResponse> doInBackground(DeviceInfo... params) {

        if (params == null || params.length < 1) {
            // Requires at least one DeviceInfo; only the first is registered.
            throw new IllegalArgumentException("Must supply an APID");
        }

        Log.e(TAG, "Attempting to register APID: " + params[0]);

        RestMethodResult<DeviceResponse> result = new RegisterDeviceMethod(getContext(), prefs, params[0]).execute();
        if (!result.success()) {
            Log.e(TAG, "Unable to register device: " + result.getStatusCode() + " " + result.getStatusMsg());
            // Cleared on any failed result, even if an earlier run had marked the device as
            // registered.
            prefs.setDeviceRegistered(false);
        } else {
            Log.e(TAG, "Attempting to register APID result success ");
            prefs.setDeviceRegistered(true);

            // On this branch result.getResource() is read without a null check, so a successful
            // result is expected to carry a DeviceResponse.
            StringBuilder dev = new StringBuilder();
            dev.append("Device registered: ").append(result.getResource().getPushToken()).append(" for ");
            // Logs the username when one is stored; otherwise it logs the organization id reported
            // in the response.
            if (prefs.getUsername() != null) {
                dev.append("username: ").append(prefs.getUsername());
            } else {
                dev.append("orgId: ").append(result.getResource().getOrganizationId());
            }
            Log.e(TAG, dev.toString());


        }

        return result;
    }
}
