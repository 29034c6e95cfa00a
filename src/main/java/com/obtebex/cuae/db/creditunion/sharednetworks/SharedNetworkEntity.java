package com.obtebex.cuae.db.creditunion.sharednetworks;

import androidx.room.Entity;
import androidx.room.Ignore;

import com.obtebex.cuae.db.creditunion.socialmedia.SocialMediaEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A network the credit union shares branches or ATMs with; same shape as a social media link.
 */
@Entity(tableName = "shared_networks", primaryKeys = "id")
public class SharedNetworkEntity extends SocialMediaEntity {

    public SharedNetworkEntity() {
    }

    @Ignore
    public SharedNetworkEntity(JSONObject network) throws JSONException {
        super(network);
    }
}
