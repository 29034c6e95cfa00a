/*
 * Adapts a list of strings to a spinner. getView fills the closed spinner from the platform's
 * simple_spinner_item and getDropDownView fills each open row from simple_spinner_dropdown_item,
 * both through inflate, which reuses a recycled view. The theme is protected, and
 * FormMultipleChoiceSpinnerAdapter reads it for its check boxes.
 */
package com.obtebex.cuae.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtebex.cuae.db.creditunion.config.ThemeEntity;

import java.util.ArrayList;

/**
 * The choices of a form field for a spinner: the chosen one in the theme's primary text colour,
 * the list in its secondary text colour.
 */
public class SingleChoiceSpinnerAdapter extends BaseAdapter {

    public static final String TAG = SingleChoiceSpinnerAdapter.class.getSimpleName();

    private final ArrayList<String> items;
    protected final ThemeEntity theme;

    public SingleChoiceSpinnerAdapter(ArrayList<String> items, ThemeEntity theme) {
        // The caller's list is kept, not copied, so later changes to it appear after
        // notifyDataSetChanged.
        this.items = items;
        this.theme = theme;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The casts rely on both platform layouts having a TextView at their root.
        TextView view = (TextView) inflate(android.R.layout.simple_spinner_item, convertView, parent);
        view.setText(getItem(position));
        view.setTextColor(theme.getPrimaryTextColor());
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) inflate(android.R.layout.simple_spinner_dropdown_item, convertView, parent);
        view.setText(getItem(position));
        view.setTextColor(theme.getSecondaryTextColor());
        return view;
    }

    private View inflate(int layout, View convertView, ViewGroup parent) {
        return convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
    }
}
