/*
 * Room entity holding one flag from the manifest's location settings, stored as the single row at
 * key 0.
 */
package com.obtebex.cuae.db.creditunion.config;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.obtebex.cuae.db.creditunion.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Whether ATMs come from the ATM locator service. A single row.
 */
@Entity(tableName = "location_settings")
public class LocationSettingsEntity {

    /**
     * Never set by this class, so it stays 0 and a REPLACE insert overwrites the earlier row.
     */
    @PrimaryKey
    @ColumnInfo(name = Table._ID)
    int localId;

    private boolean usePocketCU;

    public LocationSettingsEntity() {
    }

    @Ignore
    public LocationSettingsEntity(JSONObject locationSettings) throws JSONException {
        // Throws JSONException when use_pocket_cu is missing.
        setUsePocketCU(locationSettings.getBoolean("use_pocket_cu"));
    }

    public boolean isUsePocketCU() {
        return usePocketCU;
    }

    public void setUsePocketCU(boolean usePocketCU) {
        this.usePocketCU = usePocketCU;
    }
}
