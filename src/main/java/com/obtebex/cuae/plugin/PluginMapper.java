package com.obtebex.cuae.plugin;

import com.obtebex.cuae.ui.plugin.about.TermsOfUseFragment;
import com.obtebex.cuae.ui.plugin.calculator.AutoLoanCalculatorFragment;
import com.obtebex.cuae.ui.plugin.customscreen.CustomScreenFragment;
import com.obtebex.cuae.ui.plugin.form.FormFragment;
import com.obtebex.cuae.ui.plugin.mobilebanking.MobileBankingFragment;
import com.obtebex.cuae.ui.plugin.settings.SettingsFragment;
import com.obtebex.cuae.ui.plugin.social.SharedNetworkListFragment;
import com.obtebex.cuae.ui.plugin.social.SocialMediaListFragment;
import com.obtebex.cuae.ui.plugin.specials.SpecialsListFragment;

/**
 * Maps the type of a plugin URL (the host of {@code cuae://<type>[/<id>]}) to the screen it opens.
 */
public class PluginMapper {

    public static final String TAG = PluginMapper.class.getSimpleName();

    /**
     * One constant per plugin type. A null plugin means the app has no screen for the type yet.
     */
    public enum PluginEnum {
        MOBILE_BANKING("mobile_banking", new FragmentPlugin(MobileBankingFragment.class)),
        REMOTE_DEPOSIT("remote_deposit", new RemoteDepositPlugin()),
        REMOTE_DEPOSIT_WEB("remote_deposit_web", new RemoteDepositWebViewPlugin()),
        SPECIALS("specials", new FragmentPlugin(SpecialsListFragment.class)),
        TERMS("terms", new FragmentPlugin(TermsOfUseFragment.class)),
        AUTO_LOAN_CALCULATOR("auto_loan_calculator", new FragmentPlugin(AutoLoanCalculatorFragment.class)),
        SETTINGS("settings", new FragmentPlugin(SettingsFragment.class)),
        SECURITY("security", null),
        SOCIAL_MEDIA("social_media", new FragmentPlugin(SocialMediaListFragment.class)),
        SHARED_NETWORKS("shared_networks", new FragmentPlugin(SharedNetworkListFragment.class)),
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
