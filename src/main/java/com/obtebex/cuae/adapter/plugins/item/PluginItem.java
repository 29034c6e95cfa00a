package com.obtebex.cuae.adapter.plugins.item;

import com.obtebex.cuae.db.creditunion.plugins.PluginEntity;

/**
 * A plugin row of the full menu.
 */
public class PluginItem {

    private final PluginEntity plugin;

    public PluginItem(PluginEntity plugin) {
        this.plugin = plugin;
    }

    public PluginEntity getPlugin() {
        return plugin;
    }
}
