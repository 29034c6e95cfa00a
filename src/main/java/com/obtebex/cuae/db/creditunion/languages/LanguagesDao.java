/*
 * Reads and stores languages by server id; there is no delete, so a language stays stored until
 * replaced under the same id.
 */
package com.obtebex.cuae.db.creditunion.languages;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public abstract class LanguagesDao {

    /**
     * Sorted by id, so the list order is stable.
     */
    @Query("SELECT * FROM languages ORDER BY id")
    public abstract List<LanguageEntity> getLanguages();

    /**
     * The language with this id, or null.
     */
    @Query("SELECT * FROM languages WHERE id = :id")
    public abstract LanguageEntity getLanguageById(int id);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertOrReplaceLanguage(LanguageEntity language);
}
