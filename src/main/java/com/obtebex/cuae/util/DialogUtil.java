package com.obtebex.cuae.util;

import android.app.Activity;
import android.webkit.GeolocationPermissions;

import androidx.appcompat.app.AlertDialog;

import com.obtebex.cuae.R;

/**
 * Confirmation dialogs.
 */
public class DialogUtil {

    public static final String TAG = DialogUtil.class.getSimpleName();

    /**
     * Warns that a page outside the app is about to open; OK runs onConfirm.
     */
    public static void showLeavingAppDialog(Activity activity, SharedPreferencesUtil prefs, Runnable onConfirm) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.leaving_app_message)
                .setPositiveButton(R.string.ok, (dialog, which) -> onConfirm.run())
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Asks whether the page from origin may use the location, and tells the callback the answer.
     */
    public static void showLocationPermissionDialog(Activity activity, String origin,
                                                    GeolocationPermissions.Callback callback) {
        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.location_permission_message, origin))
                .setPositiveButton(R.string.ok, (dialog, which) -> callback.invoke(origin, true, false))
                .setNegativeButton(R.string.cancel, (dialog, which) -> callback.invoke(origin, false, false))
                .show();
    }
}
