package com.obtebex.cuae.processor;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Held by the plugin service; this app has no links screens, so it keeps nothing.
 */
@Singleton
public class LinksProcessor {

    @Inject
    public LinksProcessor() {
    }
}
