/*
 * Holds one menu plugin as a Room row, built from a JSON element of a category's "plugins" array.
 * The JSON constructor takes the category id from its caller instead of from the JSON. Name, URL,
 * display rule and position decide what the menu shows and in which order; the startup flag
 * selects the plugin PluginsDao.getStartupPlugin returns.
 */
package com.obtebex.cuae.db.creditunion.plugins;

import android.net.Uri;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.obtebex.cuae.model.enums.DisplayOn;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A menu item: a plugin URL with its name and icon, in its category at its position. The startup
 * plugin is the one shown when the app opens.
 */
@Entity(tableName = "plugins")
public class PluginEntity {

    @PrimaryKey
    private int id;
    /**
     * The owning category's id; PluginsDao.getPlugins selects on this column.
     */
    private int categoryId;
    private String name;
    private Uri url;
    private String iconURL;
    private DisplayOn displayOn;
    /**
     * Sort key within the category; PluginsDao breaks ties by id.
     */
    private int position;
    private boolean startup;

    public PluginEntity() {
    }

    @Ignore
    public PluginEntity(JSONObject plugin, int categoryId) throws JSONException {
        setId(plugin.getInt("id"));
        setCategoryId(categoryId);
        setName(plugin.getString("name"));
        // Uri.parse does not validate, so a malformed string is stored as given.
        setUrl(Uri.parse(plugin.getString("url")));
        setIconURL(plugin.optString("icon_url"));
        setDisplayOn(DisplayOn.fromString(plugin.getString("display_on")));
        setPosition(plugin.getInt("position"));
        setStartup(plugin.optBoolean("startup"));
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Uri getUrl() {
        return url;
    }

    public void setUrl(Uri url) {
        this.url = url;
    }

    public String getIconURL() {
        return iconURL;
    }

    public void setIconURL(String iconURL) {
        this.iconURL = iconURL;
    }

    public DisplayOn getDisplayOn() {
        return displayOn;
    }

    public void setDisplayOn(DisplayOn displayOn) {
        this.displayOn = displayOn;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isStartup() {
        return startup;
    }

    public void setStartup(boolean startup) {
        this.startup = startup;
    }
}
