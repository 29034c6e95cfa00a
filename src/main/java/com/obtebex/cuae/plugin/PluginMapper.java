package com.obtebex.cuae.plugin;

import com.obtebex.cuae.ui.plugin.customscreen.CustomScreenFragment;
import com.obtebex.cuae.ui.plugin.form.FormFragment;

/**
 * Maps the type of a plugin URL (the host of {@code cuae://<type>[/<id>]}) to the screen it opens.
 */
public class PluginMapper {

    public static final String TAG = PluginMapper.class.getSimpleName();

    /**
     * One constant per plugin type. A null plugin means the app has no screen for the type yet.
     */
    public enum PluginEnum {
        MOBILE_BANKING("mobile_banking", null),
        REMOTE_DEPOSIT("remote_deposit", null),
        REMOTE_DEPOSIT_WEB("remote_deposit_web", null),
        SPECIALS("specials", null),
        TERMS("terms", null),
        AUTO_LOAN_CALCULATOR("auto_loan_calculator", null),
        SETTINGS("settings", null),
        SECURITY("security", null),
        SOCIAL_MEDIA("social_media", null),
        SHARED_NETWORKS("shared_networks", null),
        FORM("form", new FragmentPlugin(FormFragment.class)),
        CUSTOM_SCREEN("custom_screen", new FragmentPlugin(CustomScreenFragment.class));

        private final String pluginType;
        private final Plugin plugin;

        PluginEnum(String pluginType, Plugin plugin) {
            this.pluginType = pluginType;
            this.plugin = plugin;
        }

        public String getPluginType() {
            return pluginType;
        }

        public Plugin getPlugin() {
            return plugin;
        }
    }

    /**
     * The plugin of that type, or null for an unknown type or one without a screen.
     */
    public static Plugin getPlugin(String pluginType) {
        for (PluginEnum pluginEnum : PluginEnum.values()) {
            if (pluginEnum.getPluginType().equals(pluginType)) {
                return pluginEnum.getPlugin();
            }
        }
        return null;
    }
}
