package com.obtebex.cuae.ui.camera;

import android.hardware.Camera;

/**
 * Passed to takePicture so the camera marks the moment of capture with its shutter sound; the
 * screen itself does nothing then.
 */
@SuppressWarnings("deprecation")
public class SimpleShutterCallback implements Camera.ShutterCallback {

    public static final String TAG = SimpleShutterCallback.class.getSimpleName();

    @Override
    public void onShutter() {
    }
}
