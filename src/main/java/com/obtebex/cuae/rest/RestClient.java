package com.obtebex.cuae.rest;

/**
 * Sends a {@link Request} and returns the {@link Response}; never null.
 */
public interface RestClient {

    Response execute(Request request);
}
