package com.obtebex.cuae.rest;

import com.obtebex.cuae.model.enums.Method;

import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A request for a {@link RestClient}: verb, URI, headers (may be null) and body (null without one).
 */
public class Request {

    public static final String TAG = Request.class.getSimpleName();

    private Method method;
    private URI requestUri;
    private Map<String, List<String>> headers;
    private byte[] body;

    public Request(Method method, URI requestUri, Map<String, List<String>> headers, byte[] body) {
        this.method = method;
        this.requestUri = requestUri;
        this.headers = headers;
        this.body = body;
    }

    /**
     * Sets the values of a header, creating the header map when there is none yet.
     */
    public void addHeader(String key, List<String> values) {
        if (headers == null) {
            headers = new HashMap<>();
        }
        headers.put(key, values);
    }

    public Method getMethod() {
        return method;
    }

    public URI getRequestUri() {
        return requestUri;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public byte[] getBody() {
        return body;
    }
}
