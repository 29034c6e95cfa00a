package com.obtebex.cuae.model.cachet;

import android.graphics.Bitmap;

/**
 * A decoded image of one side of a deposited check, with the parameters it was fetched with.
 */
public class CheckImage {

    public static final String TAG = CheckImage.class.getSimpleName();

    private Bitmap bitmap;
    private CheckImageParams params;

    public CheckImage(Bitmap bitmap, CheckImageParams params) {
        this.bitmap = bitmap;
        this.params = params;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public CheckImageParams getParams() {
        return params;
    }
}
