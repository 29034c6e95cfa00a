/*
 * Implements Dagger's MembersInjector for ThemedButton. It keeps one provider per injected field.
 * injectMembers asks each provider for a value and writes it straight into the button's
 * package-private fields. The static inject methods set one field each and can reach those fields
 * only because they share ThemedButton's package.
 */
package com.obtebex.cuae.ui.view;

import com.obtebex.cuae.processor.ThemeProcessor;
import com.obtebex.cuae.util.SharedPreferencesUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ThemedButton_MembersInjector implements MembersInjector<ThemedButton> {
    private final Provider<ThemeProcessor> themeProcessorProvider;

    private final Provider<SharedPreferencesUtil> prefsUtilProvider;

    public ThemedButton_MembersInjector(
            Provider<ThemeProcessor> themeProcessorProvider,
            Provider<SharedPreferencesUtil> prefsUtilProvider) {

        this.themeProcessorProvider = themeProcessorProvider;
        this.prefsUtilProvider = prefsUtilProvider;
    }

    public static MembersInjector<ThemedButton> create(
            Provider<ThemeProcessor> themeProcessorProvider,
            Provider<SharedPreferencesUtil> prefsUtilProvider) {
        return new ThemedButton_MembersInjector(themeProcessorProvider, prefsUtilProvider);
    }

    @Override
    public void injectMembers(ThemedButton instance) {
        // Each provider's get runs once per injection, so the provider's own scope decides whether
        // buttons share instances.
        injectThemeProcessor(instance, themeProcessorProvider.get());
        injectPrefsUtil(instance, prefsUtilProvider.get());
    }

    public static void injectThemeProcessor(
            ThemedButton instance, ThemeProcessor themeProcessor) {
        // This is a plain field write with no null check; whatever the provider returned is stored
        // as is.
        instance.themeProcessor = themeProcessor;
    }

    public static void injectPrefsUtil(
            ThemedButton instance, SharedPreferencesUtil prefsUtil) {
        instance.prefsUtil = prefsUtil;
    }
}
