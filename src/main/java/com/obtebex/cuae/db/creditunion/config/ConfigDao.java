/*
 * Reads and writes the single-row configuration tables, using two ways of replacing the stored
 * row. Theme, mobile banking, location settings and terms of use insert with REPLACE, which relies
 * on each entity's key staying at 0 so the new row collides with the old one; mobile app settings
 * and Touch ID clear their table and insert inside one transaction, which works whatever key the
 * row carries.
 */
package com.obtebex.cuae.db.creditunion.config;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

/**
 * The manifest's single-row settings. Each getter returns null until its row is stored, and each
 * update replaces the stored row.
 */
@Dao
public abstract class ConfigDao {

    @Query("SELECT * FROM theme LIMIT 1")
    public abstract ThemeEntity getThemeSettings();

    /**
     * A ThemeEntity whose localId was never set has key 0, so this overwrites the existing row
     * rather than adding a second one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void updateTheme(ThemeEntity theme);

    @Query("SELECT * FROM " + MobileAppSettingsTable.TABLE_NAME + " LIMIT 1")
    public abstract MobileAppSettingsEntity getMobileAppSettings();

    /**
     * Runs as one transaction: if the insert fails, the delete is rolled back and the old row
     * remains.
     */
    @Transaction
    public void updateMobileAppSettings(MobileAppSettingsEntity settings) {
        deleteMobileAppSettings();
        insertMobileAppSettings(settings);
    }

    @Query("DELETE FROM " + MobileAppSettingsTable.TABLE_NAME)
    abstract void deleteMobileAppSettings();

    @Insert
    abstract void insertMobileAppSettings(MobileAppSettingsEntity settings);

    @Query("SELECT * FROM touch_id LIMIT 1")
    public abstract TouchIDEntity getTouchID();

    @Transaction
    public void updateTouchID(TouchIDEntity touchID) {
        deleteTouchID();
        insertTouchID(touchID);
    }

    @Query("DELETE FROM touch_id")
    abstract void deleteTouchID();

    @Insert
    abstract void insertTouchID(TouchIDEntity touchID);

    @Query("SELECT * FROM mobile_banking LIMIT 1")
    public abstract MobileBankingEntity getMobileBanking();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void updateMobileBanking(MobileBankingEntity mobileBanking);

    @Query("SELECT * FROM location_settings LIMIT 1")
    public abstract LocationSettingsEntity getLocationSettings();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void updateLocations(LocationSettingsEntity locationSettings);

    @Query("SELECT * FROM terms_of_use LIMIT 1")
    public abstract TermsOfUseEntity getTermsOfUse();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void updateTermsOfUse(TermsOfUseEntity terms);
}
