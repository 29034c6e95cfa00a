/*
 * Reads and replaces two independent lists, social media links and shared networks, each in its
 * own table. Reads return rows ordered by id. Each update clears the whole table and inserts the
 * new list inside one transaction, so a reader never sees a half-written list.
 */
package com.obtebex.cuae.db.creditunion.socialmedia;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Transaction;

import com.obtebex.cuae.db.creditunion.sharednetworks.SharedNetworkEntity;

import java.util.List;

/**
 * Social media links and shared networks, each list replaced as a whole.
 */
@Dao
public abstract class SocialMediaDao {

    @Query("SELECT * FROM social_media ORDER BY id")
    public abstract List<SocialMediaEntity> getAllSocialMedia();

    /**
     * With Room's default abort strategy a duplicate id in the list fails the insert, and the
     * transaction rolls the delete back, keeping the old links.
     */
    @Transaction
    public void updateSocialMedia(List<SocialMediaEntity> socialMedia) {
        deleteAllSocialMedia();
        insertSocialMedia(socialMedia);
    }

    @Query("DELETE FROM social_media")
    abstract void deleteAllSocialMedia();

    @Insert
    abstract void insertSocialMedia(List<SocialMediaEntity> socialMedia);

    @Query("SELECT * FROM shared_networks ORDER BY id")
    public abstract List<SharedNetworkEntity> getAllSharedNetworks();

    /**
     * Works the same way as updateSocialMedia, on its own table; a failed insert keeps the old
     * networks.
     */
    @Transaction
    public void updateSharedNetworks(List<SharedNetworkEntity> networks) {
        deleteAllSharedNetworks();
        insertSharedNetworks(networks);
    }

    @Query("DELETE FROM shared_networks")
    abstract void deleteAllSharedNetworks();

    @Insert
    abstract void insertSharedNetworks(List<SharedNetworkEntity> networks);
}
