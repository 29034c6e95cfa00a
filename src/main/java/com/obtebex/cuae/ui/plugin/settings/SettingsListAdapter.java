/*
 * Lists setting names through ArrayAdapter's default binding into setting_name_textview, then
 * tints each row and fills a second value column. Only the row whose name equals the language
 * string resource shows languageName; every other row gets empty text.
 */
package com.obtebex.cuae.ui.plugin.settings;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obtebex.cuae.R;
import com.obtebex.cuae.db.creditunion.config.ThemeEntity;

import java.util.ArrayList;

/**
 * Rows of the settings screen: each setting's name, and the current language's name beside the
 * language setting.
 */
public class SettingsListAdapter extends ArrayAdapter<String> {

    public static final String TAG = SettingsListAdapter.class.getSimpleName();

    private final String languageName;
    private final ThemeEntity theme;

    public SettingsListAdapter(String languageName, ArrayList<String> settings, ThemeEntity theme, Activity activity) {
        super(activity, R.layout.item_setting, R.id.setting_name_textview, settings);
        this.languageName = languageName;
        this.theme = theme;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The superclass inflates or recycles the row and fills in the setting's name.
        View row = super.getView(position, convertView, parent);
        row.setBackgroundColor(theme.getToolbarColor());
        TextView value = row.findViewById(R.id.setting_value_textview);
        value.setTextColor(theme.getAlternativeTextColor());
        // Other rows are set to "" explicitly, because a recycled row would otherwise keep the
        // language name.
        value.setText(getItem(position).equals(getContext().getString(R.string.language)) ? languageName : "");
        return row;
    }
}
