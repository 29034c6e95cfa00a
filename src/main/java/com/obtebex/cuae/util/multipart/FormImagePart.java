/*
 * Encodes a subclass's Bitmap as a PNG file part; one key sets both field and file name, and each
 * getImageBytes call re-encodes whatever getBitmap returns.
 */
package com.obtebex.cuae.util.multipart;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public abstract class FormImagePart extends ImagePart {

    public static final String TAG = FormImagePart.class.getSimpleName();

    public FormImagePart(String key) {
        super(key);

        setContentType("image/png");
        // A key of "photo" gives field name "photo" and file name "photo.png".
        setFileName(key + ".png");
        setFieldName(key);
    }

    @Override
    public byte[] getImageBytes() throws IOException {
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            getBitmap().compress(Bitmap.CompressFormat.PNG, 100, stream);
            return stream.toByteArray();
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    public abstract Bitmap getBitmap() throws FileNotFoundException, IOException;

}
