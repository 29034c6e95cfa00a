package com.obtebex.cuae.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.view.ViewCompat;

import com.obtebex.cuae.dagger.ComponentHolder;
import com.obtebex.cuae.db.creditunion.config.ThemeEntity;
import com.obtebex.cuae.processor.ThemeProcessor;

import javax.inject.Inject;

/**
 * An edit text in the theme's primary text colour, its underline in the alternative text colour.
 */
public class ThemedEditText extends AppCompatEditText {

    @Inject
    ThemeProcessor themeProcessor;

    public ThemedEditText(Context context) {
        super(context);
        ComponentHolder.getInstance().getApplicationComponent().inject(this);
        ThemeEntity theme = themeProcessor.getTheme();
        // Form fields sit on the toolbar colour, as their labels do.
        setTextColor(theme.getPrimaryTextColor());
        ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(theme.getAlternativeTextColor()));
    }
}
