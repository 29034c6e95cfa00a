/*
 * Backs the language list with one item_setting row per LanguageEntity, each painted in the
 * theme's toolbar colour. Rows are recycled through convertView. A tap first saves that language's
 * id in the shared preferences, then passes its name to the callback's updateLanguage.
 */
package com.obtebex.cuae.ui.plugin.settings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtebex.cuae.R;
import com.obtebex.cuae.db.creditunion.config.ThemeEntity;
import com.obtebex.cuae.db.creditunion.languages.LanguageEntity;
import com.obtebex.cuae.util.SharedPreferencesUtil;

import java.util.List;

/**
 * Rows of the language screen. Tapping a language stores its id and has the host reload the app
 * in it.
 */
public class LanguageListAdapter extends BaseAdapter {

    public static final String TAG = LanguageListAdapter.class.getSimpleName();

    private final SettingsFragment.SettingsCallback callback;
    private final List<LanguageEntity> languages;
    private final ThemeEntity theme;
    private final SharedPreferencesUtil prefs;

    public LanguageListAdapter(SettingsFragment.SettingsCallback callback, List<LanguageEntity> languages,
                               ThemeEntity theme, SharedPreferencesUtil prefs) {
        this.callback = callback;
        this.languages = languages;
        this.theme = theme;
        this.prefs = prefs;
    }

    @Override
    public int getCount() {
        return languages.size();
    }

    @Override
    public LanguageEntity getItem(int position) {
        return languages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the language's own id rather than its position, so ids stay stable if the list
        // order changes.
        return getItem(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting, parent, false);
        LanguageEntity language = getItem(position);
        row.setBackgroundColor(theme.getToolbarColor());
        ((TextView) row.findViewById(R.id.setting_name_textview)).setText(language.getName());
        // Set again on every bind, so a recycled row acts for the language now at its position,
        // not the one it first showed.
        row.setOnClickListener(v -> {
            // Saved before the callback runs, so the new id is already stored when updateLanguage
            // is called.
            prefs.setSelectedLanguageId(language.getId());
            callback.updateLanguage(language.getName());
        });
        return row;
    }
}
