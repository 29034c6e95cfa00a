package com.obtebex.cuae.interfaces;

import androidx.fragment.app.Fragment;

/**
 * Implemented by the host activity: shows the screen of a plugin that PluginUtil started.
 */
public interface LoadWebFragmentCallback {

    /**
     * Makes the fragment the current screen. With addToBackStack, back returns to the screen before.
     */
    void loadFragment(Fragment fragment, String tag, boolean addToBackStack);
}
