/*
 * Answers whether the stored theme settings ask for a horizontal toolbar, reading ConfigDao on
 * each call.
 */
package com.obtebex.cuae.processor;

import com.obtebex.cuae.db.creditunion.config.ConfigDao;

public class ThemeSettingsProcessor {
    public static final String TAG = ThemeSettingsProcessor.class.getSimpleName();

    private final ConfigDao configDao;

    public ThemeSettingsProcessor(ConfigDao configDao) {
        this.configDao = configDao;
    }

    public boolean hasHorizontalToolbar() {
        return configDao.getThemeSettings().hasHorizontalToolbar();
    }
}
