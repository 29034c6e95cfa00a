package com.obtebex.cuae.db.creditunion.rdc;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import java.util.List;

/**
 * Remote deposit data: the manifest's section, its account types, and the member's device
 * settings. The single-row getters return null until a row is stored.
 */
@Dao
public abstract class RdcDao {

    @Query("SELECT * FROM rdc_data LIMIT 1")
    public abstract CustomRdcScreenEntity getRdcData();

    /**
     * Replaces the stored row; returns its row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract long updateRdcData(CustomRdcScreenEntity rdcData);

    @Query("SELECT * FROM account_types ORDER BY id")
    public abstract List<AccountTypeEntity> getAccountTypesList();

    /**
     * Replaces every stored account type; returns how many were stored.
     */
    @Transaction
    public long updateAccountTypes(List<AccountTypeEntity> accountTypes) {
        deleteAccountTypes();
        return insertAccountTypes(accountTypes).length;
    }

    @Query("DELETE FROM account_types")
    abstract void deleteAccountTypes();

    @Insert
    abstract long[] insertAccountTypes(List<AccountTypeEntity> accountTypes);

    @Query("SELECT * FROM device_settings LIMIT 1")
    public abstract DeviceSettingsEntity getDeviceSettings();

    /**
     * Replaces the stored row; returns its row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract long updateCachetDeviceSettings(DeviceSettingsEntity deviceSettings);
}
