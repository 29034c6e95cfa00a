/*
 * Reads and replaces the stored specials, returning them ordered by cmsId. Each update clears the
 * table and inserts the new list inside one transaction.
 */
package com.obtebex.cuae.db.creditunion.specials;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Transaction;

import java.util.List;

@Dao
public abstract class SpecialsDao {

    @Query("SELECT * FROM specials ORDER BY cmsId")
    public abstract List<SpecialEntity> getAllSpecials();

    /**
     * Replaces every stored special with these.
     */
    @Transaction
    public void updateSpecials(List<SpecialEntity> specials) {
        // Clearing first means specials missing from the new list disappear. With the default
        // abort strategy, a duplicate cmsId rolls back both steps.
        deleteAllSpecials();
        insertSpecials(specials);
    }

    @Query("DELETE FROM specials")
    abstract void deleteAllSpecials();

    @Insert
    abstract void insertSpecials(List<SpecialEntity> specials);
}
