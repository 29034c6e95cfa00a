/*
 * Decodes an image from a content URI in two passes. A bounds-only pass reads the pixel size, from
 * which a target width that keeps the aspect ratio and a subsampling factor are derived. A second
 * pass then decodes the pixels at that factor. The class also reports a bitmap's byte size, using
 * the allocation count where the platform offers it.
 */
package com.obtebex.cuae.util;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public class BitmapUtil {

    public static final String TAG = BitmapUtil.class.getSimpleName();

    /**
     * Decode bitmap.
     *
     * @param contentResolver the content resolver
     * @param bitmapUri       the bitmap uri
     * @param desiredHeight   the desired height
     * @return the decoded bitmap
     * @throws IOException Signals that an I/O exception has occurred.
     */
    public static Bitmap decodeBitmap(ContentResolver contentResolver, Uri bitmapUri, int desiredHeight) throws IOException {
        // Decode image size
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        InputStream inputStream = contentResolver.openInputStream(bitmapUri);
        try {
            BitmapFactory.decodeStream(inputStream, null, options);
        } catch (Exception e) {
            // A failure in the bounds pass is only logged, and the method still goes on to the
            // full decode with whatever sizes the options hold.
            Log.d("error", "decodeBitmap: ");
        } finally {
            inputStream.close();
        }

        // Example: a 4000x3000 image with desiredHeight 600 gives scale 0.2 and desiredWidth 800.
        float scale = (float) desiredHeight / options.outHeight;
        int desiredWidth = (int) (options.outWidth * scale);

        options.inSampleSize = calculateInSampleSize(options, desiredHeight, desiredWidth);
        // The same options object is reused, so the sample size set above takes effect once
        // bounds-only mode is off; the stream is reopened because the first pass consumed it.
        options.inJustDecodeBounds = false;

        // 'Real' decode
        inputStream = contentResolver.openInputStream(bitmapUri);
        try {
            return BitmapFactory.decodeStream(inputStream, null, options);
        } finally {
            inputStream.close();
        }
    }

    public static int size(Bitmap bitmap) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return bitmap.getAllocationByteCount();
        } else {
            return bitmap.getByteCount();
        }
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int maxHeight, int maxWidth) {
        int height;
        int width;

        // When the check returns true the decoded sizes are used as they are; otherwise width and
        // height are swapped before comparing.
        if (DeviceUtil.staticNeedToFlipHeightAndWidth()) {
            height = options.outHeight;
            width = options.outWidth;
        } else {
            height = options.outWidth;
            width = options.outHeight;
        }

        int sampleSize = 1;

        if (height > maxHeight || width > maxWidth) {

            int heightRatio = Math.round((float) height / (float) maxHeight);
            int widthRatio = Math.round((float) width / (float) maxWidth);

            // The smaller rounded ratio wins. For 4000x3000 against 600x800, unswapped both ratios
            // are 5, giving 5; swapped they are round(6.67)=7 and round(3.75)=4, giving 4.
            sampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        Log.d(TAG, String.format("Sample size: %d", sampleSize));

        return sampleSize;
    }
}
