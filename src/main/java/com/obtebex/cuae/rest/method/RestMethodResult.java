package com.obtebex.cuae.rest.method;

/**
 * The outcome of a {@link RestMethod}: the HTTP status (or a local code), a message and the resource.
 */
public class RestMethodResult<T> {

    private int statusCode;
    private String statusMsg;
    private T resource;

    public RestMethodResult(int statusCode, String statusMsg, T resource) {
        this.statusCode = statusCode;
        this.statusMsg = statusMsg;
        this.resource = resource;
    }

    /**
     * True for a 2xx status.
     */
    public boolean success() {
        return statusCode >= 200 && statusCode < 300;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMsg() {
        return statusMsg;
    }

    public T getResource() {
        return resource;
    }
}
