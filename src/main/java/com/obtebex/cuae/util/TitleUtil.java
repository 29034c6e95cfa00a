package com.obtebex.cuae.util;

import android.app.Activity;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Sets the title of the host's toolbar.
 */
public class TitleUtil {

    public static final String TAG = TitleUtil.class.getSimpleName();

    /**
     * Does nothing when the activity is gone or has no action bar.
     */
    public static void setToolbarTitle(Activity activity, String title) {
        ActionBar actionBar = activity instanceof AppCompatActivity
                ? ((AppCompatActivity) activity).getSupportActionBar() : null;
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }
}
