/*
 * Flattens the categories into one list of rows, each CategoryEntity followed by a PluginItem per
 * plugin. Headers and plugin rows are drawn from two layouts as two view types. Headers are
 * disabled, so only plugin rows can be clicked, and a row's item is the CategoryEntity or
 * PluginItem itself.
 */
package com.obtebex.cuae.adapter.plugins;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtebex.cuae.R;
import com.obtebex.cuae.adapter.plugins.item.PluginItem;
import com.obtebex.cuae.db.creditunion.config.ThemeEntity;
import com.obtebex.cuae.db.creditunion.plugins.CategoryEntity;
import com.obtebex.cuae.db.creditunion.plugins.PluginEntity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * The full menu: each category's header (its CategoryEntity) followed by a PluginItem per plugin.
 */
public class PluginsAdapter extends BaseAdapter {

    public static final String TAG = PluginsAdapter.class.getSimpleName();
    private static final int TYPE_CATEGORY = 0;
    private static final int TYPE_PLUGIN = 1;

    /**
     * Built once in the constructor. For example, category A with two plugins and B with one give
     * [A, A1, A2, B, B1]: count 5, with headers at positions 0 and 3.
     */
    private final List<Object> rows = new ArrayList<>();
    private final ThemeEntity theme;

    public PluginsAdapter(List<CategoryEntity> categories, ThemeEntity theme) {
        this.theme = theme;
        for (CategoryEntity category : categories) {
            rows.add(category);
            for (PluginEntity plugin : category.getPluginList()) {
                rows.add(new PluginItem(plugin));
            }
        }
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two values getItemViewType returns, 0 and 1, since ListView keeps one
        // recycle pool per type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Any row that is not a PluginItem counts as a header.
        return getItem(position) instanceof PluginItem ? TYPE_PLUGIN : TYPE_CATEGORY;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) == TYPE_PLUGIN;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (getItemViewType(position) == TYPE_CATEGORY) {
            // The cast needs item_plugin_category's root to be a TextView. convertView is always a
            // header here because recycling is split by view type.
            TextView header = (TextView) (convertView != null ? convertView
                    : inflater.inflate(R.layout.item_plugin_category, parent, false));
            header.setText(((CategoryEntity) getItem(position)).getName());
            header.setBackgroundColor(theme.getMenuSectionHeaderColor());
            header.setTextColor(theme.getSecondaryTextColor());
            return header;
        }
        View row = convertView != null ? convertView : inflater.inflate(R.layout.item_plugin, parent, false);
        PluginEntity plugin = ((PluginItem) getItem(position)).getPlugin();
        ((TextView) row.findViewById(R.id.plugin_name)).setText(plugin.getName());
        String iconUrl = plugin.getIconURL();
        // An empty icon URL is passed as null, which Picasso treats as no image and which clears
        // the recycled icon. An empty string would throw.
        Picasso.get().load(TextUtils.isEmpty(iconUrl) ? null : iconUrl)
                .into((ImageView) row.findViewById(R.id.plugin_icon));
        return row;
    }
}
