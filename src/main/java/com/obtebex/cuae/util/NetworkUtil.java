package com.obtebex.cuae.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    public static final String TAG = NetworkUtil.class.getSimpleName();

    private static final String DEFAULT_SCHEME = "https://";

    public boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Trims the url and gives it the https scheme when it has none, e.g. "www.example.org"
     * becomes "https://www.example.org". Null stays null.
     */
    public static String formatUrlForWebView(String url) {
        if (url == null) {
            return null;
        }
        String trimmed = url.trim();
        return trimmed.contains("://") ? trimmed : DEFAULT_SCHEME + trimmed;
    }
}
