/*
 * Picks a camera size from a list of supported sizes. The list is sorted by effective width, then
 * three searches run, each looser than the last: at least the desired width with a matching aspect
 * ratio, then at least that width, then the aspect ratio alone; failing all three, the first size
 * in the sorted list is used. Width and height are swapped throughout when the injected DeviceUtil
 * says so, so the comparator and the searches agree on which side is the width.
 */
package com.obtebex.cuae.util;

import android.hardware.Camera;
import android.util.Log;

import com.obtebex.cuae.dagger.ComponentHolder;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

public class CameraSizeUtil {

    public static final String TAG = CameraSizeUtil.class.getSimpleName();

    @Inject
    DeviceUtil mDeviceUtil;

    final Comparator<Camera.Size> CAMERA_SIZE_SMALLEST_TO_LARGEST_WIDTH = new Comparator<Camera.Size>() {
        @Override
        public int compare(Camera.Size lhs, Camera.Size rhs) {

            // When flipping, sizes are ordered by raw height, which is what getWidth returns in
            // that case, so the sort order always matches the width the searches test.
            if (mDeviceUtil.needToFlipHeightAndWidth()) {
                if (lhs.height > rhs.height) {
                    return 1;
                }

                if (lhs.height < rhs.height) {
                    return -1;
                }
            } else {
                if (lhs.width > rhs.width) {
                    return 1;
                }

                if (lhs.width < rhs.width) {
                    return -1;
                }
            }

            // Equal widths compare as equal, so the stable sort keeps their supplied order.
            return 0;
        }
    };

    public CameraSizeUtil() {

        ComponentHolder
                .getInstance()
                .getApplicationComponent()
                .inject(this);
    }

    public Camera.Size getBestCameraSize(List<Camera.Size> supportedSizes, int desiredWidth, int desiredHeight) {

        // The caller's list is sorted in place, so it comes back reordered; the ascending order
        // makes each search's first hit the smallest qualifying size.
        Collections.sort(supportedSizes, CAMERA_SIZE_SMALLEST_TO_LARGEST_WIDTH);

        Camera.Size bestSize = null;

        // Example: 1280x720 gives 1.7777778; with sizes 640x480, 1280x720 and 1920x1080, the first
        // search skips 640x480 for width and returns 1280x720.
        float desiredAspectRatio = (float) desiredWidth / (float) desiredHeight;

        Log.d(TAG, String.format("Desired size: %d x %d.  Desired aspect ratio: %.2f", desiredWidth, desiredHeight, desiredAspectRatio));

        // Getting a size that is the smallest supported size that matches the desired info.
        // This should give us the smallest image at the highest resolution
        bestSize = getSizeGreaterThanWidthThatMatchesAspectRatio(supportedSizes, desiredWidth, desiredAspectRatio);

        if (bestSize == null) {
            bestSize = getSizeGreaterThanWidth(supportedSizes, desiredWidth);
        }

        if (bestSize == null) {
            bestSize = getSizeThatMatchesAspectRatio(supportedSizes, desiredAspectRatio);
        }

        if (bestSize == null) {

            Log.w(TAG, "Having to use default");
            // Reached only when no search matched; an empty list throws here.
            bestSize = supportedSizes.get(0);
        }

        Log.d(TAG, String.format("Best supported camera size: %d x %d. Aspect ratio: %.2f", bestSize.width, bestSize.height, (float) bestSize.width / (float) bestSize.height));

        return bestSize;
    }

    private Camera.Size getSizeGreaterThanWidthThatMatchesAspectRatio(List<Camera.Size> sizes, int desiredWidth, float desiredAspectRatio) {

        for (Camera.Size size : sizes) {

            int currentWidth = getWidth(size);
            int currentHeight = getHeight(size);

            float aspectRatio = getAspectRatio(currentWidth, currentHeight);
            float flippedAspectRatio = getFlippedAspectRatio(currentWidth, currentHeight);

            Log.d(TAG, String.format("Current size: %d x %d. Aspect ratio: %.2f.  Flipped aspect ratio: %.2f", currentWidth, currentHeight, aspectRatio, flippedAspectRatio));

            // Ratios are compared with exact float equality. The flipped ratio lets a portrait
            // request match a landscape size: 720x1280 asks for 0.5625, which 1280x720 gives as
            // height over width.
            if (currentWidth >= desiredWidth && (aspectRatio == desiredAspectRatio || flippedAspectRatio == desiredAspectRatio)) {

                Log.d(TAG, "Found size with width >= desired width and correct aspect ratio");

                return size;
            }
        }

        return null;
    }

    private Camera.Size getSizeGreaterThanWidth(List<Camera.Size> sizes, int desiredWidth) {

        for (Camera.Size size : sizes) {

            int currentWidth = getWidth(size);
            int currentHeight = getHeight(size);

            Log.d(TAG, String.format("Current size: %d x %d.", currentWidth, currentHeight));
            Log.d(TAG, String.format("Desired width: %d.", desiredWidth));

            // A size exactly equal to the desired width also qualifies.
            if (currentWidth >= desiredWidth) {

                Log.d(TAG, "Found size with width >= desired width");

                return size;
            }
        }

        return null;
    }

    private Camera.Size getSizeThatMatchesAspectRatio(List<Camera.Size> sizes, float desiredAspectRatio) {

        for (Camera.Size size : sizes) {

            int currentWidth = getWidth(size);
            int currentHeight = getHeight(size);

            float aspectRatio = getAspectRatio(currentWidth, currentHeight);
            float flippedAspectRatio = getFlippedAspectRatio(currentWidth, currentHeight);

            Log.d(TAG, String.format("Current size: %d x %d. Aspect ratio: %.2f, Flipped aspect ratio: %.2f", currentWidth, currentHeight, aspectRatio, flippedAspectRatio));

            // Width is ignored here, so this can return a size smaller than desired.
            if (aspectRatio == desiredAspectRatio || flippedAspectRatio == desiredAspectRatio) {

                Log.d(TAG, "Found correct aspect ratio");
                return size;
            }
        }

        return null;
    }

    private int getHeight(Camera.Size size) {

        // Under flipping, the stored width is reported as the height, and getWidth does the
        // reverse.
        return mDeviceUtil.needToFlipHeightAndWidth()
                ? size.width
                : size.height;
    }

    private int getWidth(Camera.Size size) {

        return mDeviceUtil.needToFlipHeightAndWidth()
                ? size.height
                : size.width;
    }

    private float getAspectRatio(int currentWidth, int currentHeight) {
        return (float) currentWidth / (float) currentHeight;
    }

    private float getFlippedAspectRatio(int currentWidth, int currentHeight) {
        return (float) currentHeight / (float) currentWidth;
    }
}
