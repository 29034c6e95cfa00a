/*
 * Stores and reads the shared networks list. The list is kept by SocialMediaDao, alongside the
 * social media data, so this class only forwards calls and holds no state. A getAllSharedNetworks
 * call sees only what the last update stored.
 */
package com.obtebex.cuae.processor;

import com.obtebex.cuae.db.creditunion.sharednetworks.SharedNetworkEntity;
import com.obtebex.cuae.db.creditunion.socialmedia.SocialMediaDao;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class SharedNetworkProcessor {
    public static final String TAG = SharedNetworkProcessor.class.getSimpleName();

    /**
     * Shared networks live in this DAO, not in a DAO of their own.
     */
    private final SocialMediaDao socialMediaDao;

    @Inject
    public SharedNetworkProcessor(SocialMediaDao socialMediaDao) {
        this.socialMediaDao = socialMediaDao;
    }

    /**
     * Replaces the stored shared networks with these.
     */
    public void updateSharedNetworks(List<SharedNetworkEntity> networks) {
        socialMediaDao.updateSharedNetworks(networks);
    }

    /**
     * Returns the full stored list, with nothing filtered here.
     */
    public List<SharedNetworkEntity> getAllSharedNetworks() {
        return socialMediaDao.getAllSharedNetworks();
    }
}
