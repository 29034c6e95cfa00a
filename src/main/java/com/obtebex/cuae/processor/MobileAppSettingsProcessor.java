/*
 * Stores and hands out the app-wide settings record from the manifest, such as the title, icon,
 * feedback address and menu-at-start flag. It passes straight through to ConfigDao, and readers
 * must handle null until an update has run.
 */
package com.obtebex.cuae.processor;

import com.obtebex.cuae.db.creditunion.config.ConfigDao;
import com.obtebex.cuae.db.creditunion.config.MobileAppSettingsEntity;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class MobileAppSettingsProcessor {
    public static final String TAG = MobileAppSettingsProcessor.class.getSimpleName();

    private final ConfigDao configDao;

    @Inject
    public MobileAppSettingsProcessor(ConfigDao configDao) {
        this.configDao = configDao;
    }

    /**
     * Overwrites the one stored settings record that getMobileAppSettings later returns.
     */
    public void updateMobileAppSettings(MobileAppSettingsEntity settings) {
        configDao.updateMobileAppSettings(settings);
    }

    /**
     * The stored settings, or null before the first manifest is stored.
     */
    public MobileAppSettingsEntity getMobileAppSettings() {
        return configDao.getMobileAppSettings();
    }
}
