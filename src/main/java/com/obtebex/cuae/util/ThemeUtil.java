package com.obtebex.cuae.util;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;

import androidx.annotation.ArrayRes;

/**
 * Colours and adapters shared by themed screens.
 */
public class ThemeUtil {

    public static final String TAG = ThemeUtil.class.getSimpleName();

    /**
     * Paints every icon of the menu in the colour.
     */
    public static void tintAllToolbarIcons(Menu menu, int color) {
        for (int i = 0; i < menu.size(); i++) {
            Drawable icon = menu.getItem(i).getIcon();
            if (icon != null) {
                icon.mutate().setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
            }
        }
    }

    /**
     * A spinner adapter over the texts of the array.
     */
    public static SpinnerAdapter setCalculatorSpinnerAdapter(Context context, @ArrayRes int arrayId) {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context, arrayId,
                android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }
}
