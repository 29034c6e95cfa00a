/*
 * Tints the button's background with the theme's button colour and sets its text colour, once
 * field injection has supplied the ThemeProcessor. Every constructor passes through init, which
 * does nothing in the layout editor preview.
 */
package com.obtebex.cuae.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.obtebex.cuae.R;
import com.obtebex.cuae.dagger.ComponentHolder;
import com.obtebex.cuae.db.creditunion.config.ThemeEntity;
import com.obtebex.cuae.processor.ThemeProcessor;
import com.obtebex.cuae.util.SharedPreferencesUtil;

import javax.inject.Inject;

public class ThemedButton extends AppCompatButton {

    @Inject
    ThemeProcessor themeProcessor;

    @Inject
    SharedPreferencesUtil prefsUtil;

    public ThemedButton(Context context) {
        super(context);
        init();
    }

    public ThemedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ThemedButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // In the layout preview no injection or theming runs, so the button keeps its default look
        // there.
        if (isInEditMode()) {
            return;
        }
        // Injection has to come first, because themeProcessor stays null until this call fills it.
        ComponentHolder.getInstance().getApplicationComponent().inject(this);
        ThemeEntity theme = getThemeProcessor().getTheme();
        int textColor = getThemeProcessor().getTheme().getPrimaryTextColor();
        // SRC_ATOP paints the button colour only over the background's opaque pixels, so the
        // drawable's shape and transparent edges are kept.
        getBackground().setColorFilter(new PorterDuffColorFilter(theme.getButtonColor(), PorterDuff.Mode.SRC_ATOP));
        String customerId = getContext().getString(R.string.organization_id);
        // For two specific organization ids from the string resource, the text is white rather
        // than the theme's primary text colour.
        if (customerId.equals("170") || customerId.equals("mccu$$")) {
            setTextColor(Color.WHITE);
        } else {
            setTextColor(textColor);
        }
    }

    private ThemeProcessor getThemeProcessor() {
        return themeProcessor;
    }
}
