/*
 * Static helpers open a URL in another app, hide the soft keyboard and read the orientation. The
 * @Inject constructor lets Dagger supply an instance, whose needToFlipHeightAndWidth simply
 * delegates to the static check.
 */
package com.obtebex.cuae.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import javax.inject.Inject;

/**
 * The device: its browser, keyboard and orientation.
 */
public class DeviceUtil {

    public static final String TAG = DeviceUtil.class.getSimpleName();

    @Inject
    public DeviceUtil() {
    }

    public static void launchWebpage(Activity activity, String url) {
        // If no installed app handles the URL, startActivity throws ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void hideKeyboard(Activity activity, View view) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view's window token picks the window whose keyboard is hidden.
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public boolean needToFlipHeightAndWidth() {
        return staticNeedToFlipHeightAndWidth();
    }

    /**
     * True in portrait, where the camera's landscape width runs along the screen's height.
     */
    public static boolean staticNeedToFlipHeightAndWidth() {
        // Reads the system-wide configuration rather than any activity's own resources.
        return Resources.getSystem().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
