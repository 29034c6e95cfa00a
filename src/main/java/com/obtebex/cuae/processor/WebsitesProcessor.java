package com.obtebex.cuae.processor;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Held by the plugin service; this app has no websites screens, so it keeps nothing.
 */
@Singleton
public class WebsitesProcessor {

    @Inject
    public WebsitesProcessor() {
    }
}
