package com.obtebex.cuae.model.enums;

/**
 * The HTTP verbs a {@link com.obtebex.cuae.rest.Request} can use; each name is the verb as sent.
 */
public enum Method {
    GET, POST, PUT, DELETE
}
