package com.obtebex.cuae.model;

import android.graphics.Bitmap;

import com.obtebex.cuae.util.multipart.FormImagePart;
import com.obtebex.cuae.util.multipart.MultiPartBody;
import com.obtebex.cuae.util.multipart.Part;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A filled-in form: the form's id, a text value per field key and an image per image field key.
 */
public class FormResponse {

    public static final String TAG = FormResponse.class.getSimpleName();

    private static final String KEY_FORM_ID = "form_id";
    private static final String TEXT_CONTENT_TYPE = "text/plain; charset=UTF-8";

    private int formId;
    private Map<String, String> fields = new LinkedHashMap<>();
    private Map<String, Bitmap> images = new LinkedHashMap<>();

    public FormResponse(int formId) {
        this.formId = formId;
    }

    public void addField(String key, String value) {
        fields.put(key, value);
    }

    public void addImage(String key, Bitmap image) {
        images.put(key, image);
    }

    /**
     * One text part for the form id and for each field, in the order added, then one PNG part
     * per image. The caller sets the boundary.
     */
    public MultiPartBody constructMultiPart() {
        MultiPartBody body = new MultiPartBody();
        body.addPart(textPart(KEY_FORM_ID, String.valueOf(formId)));
        for (Map.Entry<String, String> field : fields.entrySet()) {
            body.addPart(textPart(field.getKey(), field.getValue()));
        }
        for (final Map.Entry<String, Bitmap> image : images.entrySet()) {
            body.addPart(new FormImagePart(image.getKey()) {
                @Override
                public Bitmap getBitmap() {
                    return image.getValue();
                }
            });
        }
        return body;
    }

    private static Part textPart(String key, final String value) {
        Part part = new Part(key) {
            @Override
            public byte[] getBody() {
                return value == null ? new byte[0] : value.getBytes(StandardCharsets.UTF_8);
            }
        };
        part.setContentType(TEXT_CONTENT_TYPE);
        return part;
    }
}
