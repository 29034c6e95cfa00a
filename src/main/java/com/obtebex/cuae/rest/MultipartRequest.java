/*
 * Sends a multipart form body, such as a file upload, through the same Request path as plain
 * requests. The bytes are streamed out through writePayload instead of being held in the
 * byte-array body.
 */
package com.obtebex.cuae.rest;

import com.obtebex.cuae.model.enums.Method;
import com.obtebex.cuae.util.multipart.MultiPartBody;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.util.List;
import java.util.Map;

/**
 * A {@link Request} whose body is a {@link MultiPartBody}, written straight to the connection.
 */
public class MultipartRequest extends Request {

    private MultiPartBody multiPartBody;

    public MultipartRequest(Method method, URI requestUri, Map<String, List<String>> headers, MultiPartBody body) {
        // The superclass gets a null body, so getBody() returns null and the sender has to call
        // writePayload for the content.
        super(method, requestUri, headers, null);
        this.multiPartBody = body;
    }

    /**
     * Streams the parts into the caller's stream. The caller opens the stream beforehand and deals
     * with it afterwards.
     */
    public void writePayload(OutputStream outputStream) throws IOException {
        multiPartBody.writeBody(outputStream);
    }
}
