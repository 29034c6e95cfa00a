/*
 * Keeps the credit union's colours from the manifest and hands them to the screens. updateTheme
 * writes a ThemeEntity through ConfigDao. getTheme reads it back and fills the gap before the
 * first manifest with colours built from the app's resources, so callers never need a null check.
 */
package com.obtebex.cuae.processor;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.obtebex.cuae.R;
import com.obtebex.cuae.db.creditunion.config.ConfigDao;
import com.obtebex.cuae.db.creditunion.config.ThemeEntity;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The credit union's colours. Screens read them on the main thread as they are built.
 */
@Singleton
public class ThemeProcessor {
    public static final String TAG = ThemeProcessor.class.getSimpleName();

    /**
     * Used only to resolve the default colour resources.
     */
    private final Context context;
    private final ConfigDao configDao;

    @Inject
    public ThemeProcessor(Context context, ConfigDao configDao) {
        this.context = context;
        this.configDao = configDao;
    }

    public void updateTheme(ThemeEntity theme) {
        configDao.updateTheme(theme);
    }

    /**
     * The stored theme or, before one is stored, the app's default colours. Never null.
     */
    public ThemeEntity getTheme() {
        // This is null until updateTheme has stored a theme.
        ThemeEntity theme = configDao.getThemeSettings();
        return theme != null ? theme : getDefaultTheme();
    }

    /**
     * Builds a new entity on each call and never stores it, so the defaults never overwrite a
     * theme that arrives later. Each colour is read from resources at call time, so the defaults
     * follow the app's current resource values.
     */
    private ThemeEntity getDefaultTheme() {
        ThemeEntity theme = new ThemeEntity();
        theme.setToolbarColor(ContextCompat.getColor(context, R.color.theme_toolbar));
        theme.setPrimaryTextColor(ContextCompat.getColor(context, R.color.theme_primary_text));
        theme.setSecondaryTextColor(ContextCompat.getColor(context, R.color.theme_secondary_text));
        theme.setAlternativeTextColor(ContextCompat.getColor(context, R.color.theme_alternative_text));
        theme.setButtonColor(ContextCompat.getColor(context, R.color.theme_button));
        theme.setMenuSectionHeaderColor(ContextCompat.getColor(context, R.color.theme_menu_section_header));
        return theme;
    }
}
