/*
 * Bundles the three values that pick one stored check image: the transaction id, the side and the
 * file format. They are set once in the constructor and only read afterwards.
 */
package com.obtebex.cuae.model.cachet;

/**
 * Which check image to fetch: the transaction, the side and the image format.
 */
public class CheckImageParams {

    public static final String TAG = CheckImageParams.class.getSimpleName();

    public enum ImageSide {
        FRONT, BACK
    }

    /**
     * Only a choice of format is recorded here; this class does no encoding.
     */
    public enum ImageType {
        PNG, JPEG, TIFF
    }

    private long transactionId;
    private ImageSide imageSide;
    private ImageType imageType;

    public CheckImageParams(long transactionId, ImageSide imageSide, ImageType imageType) {
        this.transactionId = transactionId;
        this.imageSide = imageSide;
        this.imageType = imageType;
    }

    public long getTransactionId() {
        return transactionId;
    }

    public ImageSide getImageSide() {
        return imageSide;
    }

    public ImageType getImageType() {
        return imageType;
    }
}
