package com.obtebex.cuae.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obtebex.cuae.db.creditunion.config.ThemeEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The choices of a multiple-choice form field for a spinner: each row of the list is a check box
 * that adds or removes its choice, and the spinner shows the chosen ones.
 */
public class FormMultipleChoiceSpinnerAdapter extends SingleChoiceSpinnerAdapter {

    public static final String TAG = FormMultipleChoiceSpinnerAdapter.class.getSimpleName();

    private final boolean[] selected;

    public FormMultipleChoiceSpinnerAdapter(ThemeEntity theme, ArrayList<String> items) {
        super(items, theme);
        selected = new boolean[items.size()];
    }

    /**
     * The chosen items, in list order.
     */
    public List<String> getSelectedItems() {
        List<String> result = new ArrayList<>();
        for (int i = 0; i < selected.length; i++) {
            if (selected[i]) {
                result.add(getItem(i));
            }
        }
        return result;
    }

    /**
     * The spinner shows one row, whatever its selected position: the chosen items.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(TextUtils.join(", ", getSelectedItems()));
        return view;
    }

    /**
     * The check box takes the tap, so the list stays open for more choices.
     */
    @Override
    public View getDropDownView(final int position, View convertView, final ViewGroup parent) {
        CheckBox view = convertView instanceof CheckBox ? (CheckBox) convertView : new CheckBox(parent.getContext());
        view.setText(getItem(position));
        view.setTextColor(theme.getSecondaryTextColor());
        view.setOnCheckedChangeListener(null);
        view.setChecked(selected[position]);
        view.setOnCheckedChangeListener((button, isChecked) -> {
            selected[position] = isChecked;
            notifyDataSetChanged();
        });
        return view;
    }
}
