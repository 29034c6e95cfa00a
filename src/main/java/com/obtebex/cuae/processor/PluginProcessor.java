package com.obtebex.cuae.processor;

import com.obtebex.cuae.db.creditunion.plugins.PluginEntity;
import com.obtebex.cuae.db.creditunion.plugins.PluginsDao;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class PluginProcessor {
    public static final String TAG = PluginProcessor.class.getSimpleName();

    private final PluginsDao pluginsDao;

    @Inject
    public PluginProcessor(PluginsDao pluginsDao) {
        this.pluginsDao = pluginsDao;
    }

    /**
     * The plugin the manifest marks to open at start, or null when none is marked.
     */
    public PluginEntity getStartupPlugin() {
        return pluginsDao.getStartupPlugin();
    }
}
