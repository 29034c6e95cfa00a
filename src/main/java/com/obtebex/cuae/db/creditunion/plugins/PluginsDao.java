package com.obtebex.cuae.db.creditunion.plugins;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Transaction;

import java.util.List;

/**
 * The menu: categories and their plugins, each ordered by position, then id.
 */
@Dao
public abstract class PluginsDao {

    /**
     * Every category with its plugin list filled.
     */
    @Transaction
    public List<CategoryEntity> getAllCategories() {
        List<CategoryEntity> categories = getCategories();
        for (CategoryEntity category : categories) {
            category.setPluginList(getPlugins(category.getId()));
        }
        return categories;
    }

    @Query("SELECT * FROM categories ORDER BY position, id")
    abstract List<CategoryEntity> getCategories();

    @Query("SELECT * FROM plugins WHERE categoryId = :categoryId ORDER BY position, id")
    abstract List<PluginEntity> getPlugins(int categoryId);

    /**
     * The plugin marked to open at start, or null.
     */
    @Query("SELECT * FROM plugins WHERE startup LIMIT 1")
    public abstract PluginEntity getStartupPlugin();

    /**
     * Replaces the whole menu with these categories and the plugins in their lists.
     */
    @Transaction
    public void updateCategories(List<CategoryEntity> categories) {
        deleteAllPlugins();
        deleteAllCategories();
        insertCategories(categories);
        for (CategoryEntity category : categories) {
            insertPlugins(category.getPluginList());
        }
    }

    @Query("DELETE FROM plugins")
    abstract void deleteAllPlugins();

    @Query("DELETE FROM categories")
    abstract void deleteAllCategories();

    @Insert
    abstract void insertCategories(List<CategoryEntity> categories);

    @Insert
    abstract void insertPlugins(List<PluginEntity> plugins);
}
