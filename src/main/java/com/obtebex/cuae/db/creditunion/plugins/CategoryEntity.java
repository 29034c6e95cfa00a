/*
 * Holds one menu category as a Room row, with its plugins kept only in memory. The JSON
 * constructor reads the category and builds a PluginEntity for each element of its "plugins"
 * array, passing the category's id so each plugin points back to it.
 */
package com.obtebex.cuae.db.creditunion.plugins;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu section with its plugins. PluginsDao fills the plugin list when it reads categories.
 */
@Entity(tableName = "categories")
public class CategoryEntity {

    @PrimaryKey
    private int id;
    private String name;
    private int position;

    /**
     * Not a column; starts as an empty list, so a category read without its plugins gives an empty
     * list rather than null unless a caller sets null.
     */
    @Ignore
    private List<PluginEntity> pluginList = new ArrayList<>();

    public CategoryEntity() {
    }

    @Ignore
    public CategoryEntity(JSONObject category) throws JSONException {
        setId(category.getInt("id"));
        setName(category.getString("name"));
        setPosition(category.getInt("position"));
        JSONArray plugins = category.getJSONArray("plugins");
        for (int i = 0; i < plugins.length(); i++) {
            pluginList.add(new PluginEntity(plugins.getJSONObject(i), id));
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public List<PluginEntity> getPluginList() {
        return pluginList;
    }

    public void setPluginList(List<PluginEntity> pluginList) {
        this.pluginList = pluginList;
    }
}
