package com.obtebex.cuae.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The device camera: opening it, and saving the pictures it takes.
 */
public class CameraUtil {

    public static final String TAG = CameraUtil.class.getSimpleName();

    /**
     * True when some activity can handle the given intent action.
     */
    public static boolean isIntentAvailable(Context context, String action) {
        return !context.getPackageManager()
                .queryIntentActivities(new Intent(action), PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    /**
     * Opens the first back-facing camera, or returns null when it is missing or in use.
     */
    @SuppressWarnings("deprecation")
    public static Camera getCameraInstance() {
        try {
            return Camera.open();
        } catch (Exception e) {
            Log.e(TAG, "Camera is not available", e);
            return null;
        }
    }

    /**
     * Writes the JPEG bytes to a new file in the app's files dir.
     *
     * @return the file name (for Context.getFileStreamPath), or null on failure
     */
    public static String saveImage(Context context, byte[] data) {
        try {
            File file = File.createTempFile("check_", ".jpg", context.getFilesDir());
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(data);
            }
            return file.getName();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "Failed to save image", e);
            return null;
        }
    }
}
