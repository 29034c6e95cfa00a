package com.obtebex.cuae.util;

import android.app.Activity;
import android.net.http.SslError;
import android.util.Log;

/**
 * Logs the certificate errors of web pages.
 */
public class SSLErrorUtil {

    public static final String TAG = SSLErrorUtil.class.getSimpleName();

    public static void logError(Activity activity, SslError error) {
        Log.e(TAG, activity.getClass().getSimpleName() + ": SSL error " + error.getPrimaryError() + " at " + error.getUrl());
    }
}
