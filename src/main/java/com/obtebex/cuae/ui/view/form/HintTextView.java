package com.obtebex.cuae.ui.view.form;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;

import com.obtebex.cuae.ui.view.ThemedTextView;

/**
 * A field's hint, shown in small italics beside its label.
 */
public class HintTextView extends ThemedTextView {

    /**
     * In dp, the gap between the label and the hint.
     */
    private static final float MARGIN = 8f;

    public HintTextView(Context context, String hint) {
        super(context);
        setText(hint);
        setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, MARGIN,
                context.getResources().getDisplayMetrics()), 0, 0, 0);
    }
}
