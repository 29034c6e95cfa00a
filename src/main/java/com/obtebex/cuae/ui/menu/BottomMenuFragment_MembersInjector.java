/*
 * Sets the seven @Inject fields of BottomMenuFragment from Dagger providers. A factory or the
 * constructor keeps one Provider per field, and injectMembers asks each provider for a value and
 * hands it to the matching static setter. Each setter writes the fragment's package-private field
 * directly, which is why this class sits in the same package as the fragment and why those fields
 * are not private. The static setters can also be called on their own to fill one field.
 */
package com.obtebex.cuae.ui.menu;

import com.obtebex.cuae.db.creditunion.config.ConfigDao;
import com.obtebex.cuae.db.creditunion.plugins.PluginsDao;
import com.obtebex.cuae.processor.PluginProcessor;
import com.obtebex.cuae.processor.SecurityConfigProcessor;
import com.obtebex.cuae.processor.ThemeProcessor;
import com.obtebex.cuae.util.PluginUtil;
import com.obtebex.cuae.util.SharedPreferencesUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds the providers only; values are fetched from them on each injectMembers call, not when this
 * object is built.
 */
public final class BottomMenuFragment_MembersInjector implements MembersInjector<BottomMenuFragment> {
  private final Provider<PluginProcessor> pluginProcessorProvider;

  private final Provider<PluginUtil> pluginUtilProvider;

  private final Provider<SharedPreferencesUtil> prefsProvider;

  private final Provider<ThemeProcessor> themeProcessorProvider;

  private final Provider<SecurityConfigProcessor> mSecurityConfigProcessorProvider;

  private final Provider<PluginsDao> pluginsDaoProvider;

  private final Provider<ConfigDao> configDaoProvider;

  public BottomMenuFragment_MembersInjector(
      Provider<PluginProcessor> pluginProcessorProvider,
      Provider<PluginUtil> pluginUtilProvider,
      Provider<SharedPreferencesUtil> prefsProvider,
      Provider<ThemeProcessor> themeProcessorProvider,
      Provider<SecurityConfigProcessor> mSecurityConfigProcessorProvider,
      Provider<PluginsDao> pluginsDaoProvider,
      Provider<ConfigDao> configDaoProvider) {
    this.pluginProcessorProvider = pluginProcessorProvider;
    this.pluginUtilProvider = pluginUtilProvider;
    this.prefsProvider = prefsProvider;
    this.themeProcessorProvider = themeProcessorProvider;
    this.mSecurityConfigProcessorProvider = mSecurityConfigProcessorProvider;
    this.pluginsDaoProvider = pluginsDaoProvider;
    this.configDaoProvider = configDaoProvider;
  }

  /**
   * Static factory taking the providers in the same order as the constructor.
   */
  public static MembersInjector<BottomMenuFragment> create(
      Provider<PluginProcessor> pluginProcessorProvider,
      Provider<PluginUtil> pluginUtilProvider,
      Provider<SharedPreferencesUtil> prefsProvider,
      Provider<ThemeProcessor> themeProcessorProvider,
      Provider<SecurityConfigProcessor> mSecurityConfigProcessorProvider,
      Provider<PluginsDao> pluginsDaoProvider,
      Provider<ConfigDao> configDaoProvider) {
    return new BottomMenuFragment_MembersInjector(pluginProcessorProvider, pluginUtilProvider, prefsProvider, themeProcessorProvider, mSecurityConfigProcessorProvider, pluginsDaoProvider, configDaoProvider);
  }

  @Override
  public void injectMembers(BottomMenuFragment instance) {
    // Order of assignment here does not matter, as each step writes a different field and none
    // reads another.
    injectPluginProcessor(instance, pluginProcessorProvider.get());
    injectPluginUtil(instance, pluginUtilProvider.get());
    injectPrefs(instance, prefsProvider.get());
    injectThemeProcessor(instance, themeProcessorProvider.get());
    injectMSecurityConfigProcessor(instance, mSecurityConfigProcessorProvider.get());
    injectPluginsDao(instance, pluginsDaoProvider.get());
    injectConfigDao(instance, configDaoProvider.get());
  }

  public static void injectPluginProcessor(BottomMenuFragment instance,
      PluginProcessor pluginProcessor) {
    instance.pluginProcessor = pluginProcessor;
  }

  public static void injectPluginUtil(BottomMenuFragment instance, PluginUtil pluginUtil) {
    instance.pluginUtil = pluginUtil;
  }

  public static void injectPrefs(BottomMenuFragment instance, SharedPreferencesUtil prefs) {
    instance.prefs = prefs;
  }

  public static void injectThemeProcessor(BottomMenuFragment instance,
      ThemeProcessor themeProcessor) {
    instance.themeProcessor = themeProcessor;
  }

  public static void injectMSecurityConfigProcessor(BottomMenuFragment instance,
      SecurityConfigProcessor mSecurityConfigProcessor) {
    instance.mSecurityConfigProcessor = mSecurityConfigProcessor;
  }

  public static void injectPluginsDao(BottomMenuFragment instance, PluginsDao pluginsDao) {
    instance.pluginsDao = pluginsDao;
  }

  public static void injectConfigDao(BottomMenuFragment instance, ConfigDao configDao) {
    instance.configDao = configDao;
  }
}
