package com.obtebex.cuae.util.multipart;

import java.io.IOException;

/**
 * One part of a {@link MultiPartBody}: its field name, optional file name, content type and body.
 */
public abstract class Part {

    private String fieldName;
    private String fileName;
    private String contentType;

    public Part(String key) {
        setFieldName(key);
    }

    public abstract byte[] getBody() throws IOException;

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
}
