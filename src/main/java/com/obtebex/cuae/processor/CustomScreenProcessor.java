/*
 * Gives the rest of the app one shared entry point to the stored custom screens. It passes each
 * call straight to the injected CustomScreensDao, so it has no state of its own. A manifest update
 * writes the screens, and a screen later reads one back by its id.
 */
package com.obtebex.cuae.processor;

import com.obtebex.cuae.db.creditunion.customscreens.CustomScreenEntity;
import com.obtebex.cuae.db.creditunion.customscreens.CustomScreensDao;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class CustomScreenProcessor {
    public static final String TAG = CustomScreenProcessor.class.getSimpleName();

    /**
     * Every read and write goes through this DAO, so what comes back is whatever the DAO last
     * stored.
     */
    private final CustomScreensDao customScreensDao;

    @Inject
    public CustomScreenProcessor(CustomScreensDao customScreensDao) {
        this.customScreensDao = customScreensDao;
    }

    /**
     * Replaces every stored custom screen with these.
     */
    public void updateCustomScreens(List<CustomScreenEntity> screens) {
        customScreensDao.updateCustomScreens(screens);
    }

    /**
     * The screen with this server id, or null.
     */
    public CustomScreenEntity getCustomScreen(int screenId) {
        // The int is the screen's server id, not a list position.
        return customScreensDao.getCustomScreen(screenId);
    }
}
