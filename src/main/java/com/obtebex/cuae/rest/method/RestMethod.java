package com.obtebex.cuae.rest.method;

/**
 * One call to a server, run on a background thread.
 *
 * @param <T> the type of the resource a successful call returns.
 */
public interface RestMethod<T> {

    RestMethodResult<T> execute();
}
