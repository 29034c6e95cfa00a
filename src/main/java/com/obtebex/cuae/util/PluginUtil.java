package com.obtebex.cuae.util;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obtebex.cuae.R;
import com.obtebex.cuae.interfaces.LoadWebFragmentCallback;
import com.obtebex.cuae.plugin.FragmentPlugin;
import com.obtebex.cuae.plugin.Plugin;
import com.obtebex.cuae.plugin.PluginMapper;
import com.obtebex.cuae.processor.SecurityConfigProcessor;
import com.obtebex.cuae.ui.base.webview.SimpleWebViewFragment;
import com.obtebex.cuae.ui.plugin.security.LookoutFragment;
import com.obtebex.cuae.ui.plugin.security.NoSecurityFragment;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Starts plugins: a plugin URL opens its screen, any other URL opens in the app's web view.
 */
@Singleton
public class PluginUtil {

    public static final String TAG = PluginUtil.class.getSimpleName();
    /**
     * Arguments of every screen started here: the plugin's URL and name.
     */
    public static final String KEY_URL = "url";
    public static final String KEY_TITLE = "title";

    @Inject
    SecurityConfigProcessor securityConfigProcessor;

    @Inject
    public PluginUtil() {
    }

    /**
     * Starts a plugin from inside another screen, so back returns to that screen.
     */
    public void startPlugin(FragmentActivity activity, Uri uri, String name, String source,
                            LoadWebFragmentCallback callback) {
        startPlugin(activity, uri, name, source, callback, true);
    }

    /**
     * @param source         where the plugin was started from, for the log
     * @param addToBackStack false when a menu switches plugins
     */
    public void startPlugin(FragmentActivity activity, Uri uri, String name, String source,
                            LoadWebFragmentCallback callback, boolean addToBackStack) {
        Log.d(TAG, "Start " + uri + " from " + source);
        Class<?> target = SimpleWebViewFragment.class;
        String tag = SimpleWebViewFragment.TAG;
        if (activity.getString(R.string.plugin_schema).equals(uri.getScheme())) {
            Plugin plugin = PluginMapper.getPlugin(uri.getHost());
            // The security screen depends on the security app the credit union recommends.
            if (PluginMapper.PluginEnum.SECURITY.getPluginType().equals(uri.getHost())) {
                plugin = new FragmentPlugin(securityConfigProcessor.isLookoutEnabled()
                        ? LookoutFragment.class : NoSecurityFragment.class);
            }
            if (plugin == null) {
                Log.w(TAG, "No screen for " + uri);
                return;
            }
            target = plugin.getTargetClass();
            tag = plugin.getTag();
        }
        Bundle args = new Bundle();
        args.putString(KEY_URL, uri.toString());
        args.putString(KEY_TITLE, name);
        Fragment fragment = activity.getSupportFragmentManager().getFragmentFactory()
                .instantiate(activity.getClassLoader(), target.getName());
        fragment.setArguments(args);
        // The plugin's name titles its screen, unless the screen sets a title of its own.
        TitleUtil.setToolbarTitle(activity, name);
        callback.loadFragment(fragment, tag, addToBackStack);
    }
}
