/*
 * Room entity built from the manifest's theme object: six colours parsed from text into packed
 * ARGB ints, plus the toolbar orientation flag. The ints are stored as plain integer columns, so
 * reading the row back needs no further parsing. The row is kept at key 0 and replaced by
 * ConfigDao.updateTheme.
 */
package com.obtebex.cuae.db.creditunion.config;

import android.graphics.Color;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.obtebex.cuae.db.creditunion.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The credit union's colours (as color ints) and toolbar layout. A single row.
 */
@Entity(tableName = "theme")
public class ThemeEntity {

    /**
     * Never assigned, so every ThemeEntity has key 0 and only one theme row can exist.
     */
    @PrimaryKey
    @ColumnInfo(name = Table._ID)
    int localId;

    private int toolbarColor;
    private int primaryTextColor;
    private int secondaryTextColor;
    private int alternativeTextColor;
    private int buttonColor;
    private int menuSectionHeaderColor;
    private boolean horizontalToolbar;

    public ThemeEntity() {
    }

    /**
     * Colours are "#RRGGBB" or "#AARRGGBB" texts; every key is required.
     */
    @Ignore
    public ThemeEntity(JSONObject theme) throws JSONException {
        // Color.parseColor fills alpha with FF for six digits: #3366CC becomes 0xFF3366CC, while
        // #803366CC keeps alpha 0x80. A malformed colour throws IllegalArgumentException, which is
        // not a JSONException and so is not covered by the throws clause.
        setToolbarColor(Color.parseColor(theme.getString("toolbar_color")));
        setPrimaryTextColor(Color.parseColor(theme.getString("primary_text_color")));
        setSecondaryTextColor(Color.parseColor(theme.getString("secondary_text_color")));
        setAlternativeTextColor(Color.parseColor(theme.getString("alternative_text_color")));
        setButtonColor(Color.parseColor(theme.getString("button_color")));
        setMenuSectionHeaderColor(Color.parseColor(theme.getString("menu_section_header_color")));
        // Read last, so a bad colour above fails before this flag is looked at; any missing key
        // aborts the whole constructor.
        setHorizontalToolbar(theme.getBoolean("horizontal_toolbar"));
    }

    public int getToolbarColor() {
        return toolbarColor;
    }

    public void setToolbarColor(int toolbarColor) {
        this.toolbarColor = toolbarColor;
    }

    public int getPrimaryTextColor() {
        return primaryTextColor;
    }

    public void setPrimaryTextColor(int primaryTextColor) {
        this.primaryTextColor = primaryTextColor;
    }

    public int getSecondaryTextColor() {
        return secondaryTextColor;
    }

    public void setSecondaryTextColor(int secondaryTextColor) {
        this.secondaryTextColor = secondaryTextColor;
    }

    public int getAlternativeTextColor() {
        return alternativeTextColor;
    }

    public void setAlternativeTextColor(int alternativeTextColor) {
        this.alternativeTextColor = alternativeTextColor;
    }

    public int getButtonColor() {
        return buttonColor;
    }

    public void setButtonColor(int buttonColor) {
        this.buttonColor = buttonColor;
    }

    public int getMenuSectionHeaderColor() {
        return menuSectionHeaderColor;
    }

    public void setMenuSectionHeaderColor(int menuSectionHeaderColor) {
        this.menuSectionHeaderColor = menuSectionHeaderColor;
    }

    public boolean hasHorizontalToolbar() {
        return horizontalToolbar;
    }

    public void setHorizontalToolbar(boolean horizontalToolbar) {
        this.horizontalToolbar = horizontalToolbar;
    }
}
