/*
 * Colours its text from the injected theme's primary text colour at construction. Both
 * constructors call init.
 */
package com.obtebex.cuae.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.obtebex.cuae.dagger.ComponentHolder;
import com.obtebex.cuae.processor.ThemeProcessor;

import javax.inject.Inject;

/**
 * A text view in the theme's primary text colour.
 */
public class ThemedTextView extends AppCompatTextView {

    @Inject
    ThemeProcessor themeProcessor;

    public ThemedTextView(Context context) {
        super(context);
        init();
    }

    public ThemedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // In the layout editor preview, injection and theming are skipped and the default colour
        // stays.
        if (isInEditMode()) {
            return;
        }
        ComponentHolder.getInstance().getApplicationComponent().inject(this);
        setTextColor(themeProcessor.getTheme().getPrimaryTextColor());
    }
}
