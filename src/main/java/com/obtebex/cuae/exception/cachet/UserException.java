package com.obtebex.cuae.exception.cachet;

/**
 * Thrown when the server answers a remote-deposit user call with a failure status code.
 */
public class UserException extends Exception {

    public UserException(String message) {
        super(message);
    }
}
