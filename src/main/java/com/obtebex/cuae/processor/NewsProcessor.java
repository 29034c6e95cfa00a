package com.obtebex.cuae.processor;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Held by the plugin service; this app has no news screens, so it keeps nothing.
 */
@Singleton
public class NewsProcessor {

    @Inject
    public NewsProcessor() {
    }
}
