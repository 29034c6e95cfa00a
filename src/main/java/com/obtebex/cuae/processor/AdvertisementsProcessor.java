package com.obtebex.cuae.processor;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Held by the plugin service; this app has no advertisements screens, so it keeps nothing.
 */
@Singleton
public class AdvertisementsProcessor {

    @Inject
    public AdvertisementsProcessor() {
    }
}
