/*
 * Adapts a list of SocialMediaEntity objects, or of a subtype, to item_plugin rows. The name goes
 * into plugin_name, Picasso loads the icon into plugin_icon, and the row is painted in the theme's
 * toolbar colour. Item ids come from the entities.
 */
package com.obtebex.cuae.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtebex.cuae.R;
import com.obtebex.cuae.db.creditunion.config.ThemeEntity;
import com.obtebex.cuae.db.creditunion.socialmedia.SocialMediaEntity;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Rows of links with their icons: social media, or shared networks, which have the same shape.
 */
public class SocialAdapter extends BaseAdapter {

    public static final String TAG = SocialAdapter.class.getSimpleName();

    /**
     * The wildcard lets callers pass a list of any SocialMediaEntity subtype without copying it.
     */
    private final List<? extends SocialMediaEntity> links;
    private final ThemeEntity theme;

    public SocialAdapter(List<? extends SocialMediaEntity> links, ThemeEntity theme) {
        this.links = links;
        this.theme = theme;
    }

    @Override
    public int getCount() {
        return links.size();
    }

    @Override
    public SocialMediaEntity getItem(int position) {
        return links.get(position);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_plugin, parent, false);
        SocialMediaEntity link = getItem(position);
        row.setBackgroundColor(theme.getToolbarColor());
        ((TextView) row.findViewById(R.id.plugin_name)).setText(link.getName());
        // Picasso rejects an empty path but accepts null, for which it loads nothing and clears
        // the icon a recycled row still shows. An empty URL is therefore passed as null.
        Picasso.get().load(TextUtils.isEmpty(link.getIconUrl()) ? null : link.getIconUrl())
                .into((ImageView) row.findViewById(R.id.plugin_icon));
        return row;
    }
}
