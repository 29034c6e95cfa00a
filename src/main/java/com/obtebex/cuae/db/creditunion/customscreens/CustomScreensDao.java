package com.obtebex.cuae.db.creditunion.customscreens;

import java.util.List;

/**
 * Custom screens, implemented by the hand-kept CustomScreensDao_Impl.
 */
public abstract class CustomScreensDao {

    abstract void insertCustomScreens(List<CustomScreenEntity> entities);

    abstract void deleteAllCustomScreens();

    /**
     * Replaces every stored screen; the Impl runs this in one transaction.
     */
    public void updateCustomScreens(List<CustomScreenEntity> entities) {
        deleteAllCustomScreens();
        insertCustomScreens(entities);
    }

    /**
     * The screen with this server id, or null.
     */
    public abstract CustomScreenEntity getCustomScreen(int id);
}
