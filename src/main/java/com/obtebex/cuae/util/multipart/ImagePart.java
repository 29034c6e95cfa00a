/*
 * Makes a part's body its image bytes, so subclasses supply only getImageBytes and need no other
 * body handling.
 */
package com.obtebex.cuae.util.multipart;

import java.io.IOException;

public abstract class ImagePart extends Part {

    public ImagePart(String key) {
        super(key);
    }

    @Override
    public byte[] getBody() throws IOException {
        return getImageBytes();
    }

    public abstract byte[] getImageBytes() throws IOException;

}
