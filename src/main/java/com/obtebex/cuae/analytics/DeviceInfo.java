package com.obtebex.cuae.analytics;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describes this device for its registration with the credit union's platform.
 */
public class DeviceInfo {

    public static final String TAG = DeviceInfo.class.getSimpleName();

    private static final String PLATFORM = "android";

    private String deviceId;
    private String osVersion;
    private String model;
    private String appVersion;

    public DeviceInfo(Context context) {
        deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        osVersion = Build.VERSION.RELEASE;
        model = Build.MANUFACTURER + " " + Build.MODEL;
        try {
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            appVersion = null;
        }
    }

    /**
     * The JSON the platform takes: device_id, platform, os_version, model and app_version. A null
     * value leaves its key out.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("device_id", deviceId);
        json.put("platform", PLATFORM);
        json.put("os_version", osVersion);
        json.put("model", model);
        json.put("app_version", appVersion);
        return json;
    }
}
