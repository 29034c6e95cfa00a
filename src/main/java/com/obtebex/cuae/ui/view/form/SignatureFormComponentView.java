/*
 * Wraps a SignatureView for drawing a signature, sized to full width and a fixed dp height, with a
 * themed Clear button beneath it. getData returns the bitmap that the SignatureView generates.
 * hasValidContent accepts an optional component outright, but a required one only once the drawing
 * has been modified.
 */
package com.obtebex.cuae.ui.view.form;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.obtebex.cuae.R;
import com.obtebex.cuae.dagger.ComponentHolder;
import com.obtebex.cuae.model.FormComponent;
import com.obtebex.cuae.ui.view.SignatureView;
import com.obtebex.cuae.ui.view.ThemedButton;

public class SignatureFormComponentView extends AbstractFormComponentView<Bitmap> {

    public static final String TAG = SignatureFormComponentView.class.getSimpleName();

    /**
     * This is the pad height in dp, which getDipDimension converts to pixels; at a density of 2.0,
     * 175dp is 350px.
     */
    private static final int HEIGHT = 175; // dp
    private SignatureView widget;

    public SignatureFormComponentView(Context context, FormComponent formComponent, FormComponentParent parent) {
        super(context, formComponent, parent);
        addSignatureView();
    }

    @Override
    protected void injectDependencies() {
        ComponentHolder.getInstance().getApplicationComponent().inject(this);
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    @Override
    public Bitmap getData() {
        return getWidget().getGeneratedBitmap();
    }

    @Override
    public boolean hasValidContent() {
        // Together with the next line this equals !required || modified. Whether the pad was
        // touched, not the bitmap's content, decides validity.
        boolean requiredAndModified = getFormComponent().getRequired() && getWidget().isModified();
        boolean notRequired = !getFormComponent().getRequired();

        return requiredAndModified || notRequired;
    }

    private void addSignatureView() {
        final SignatureView signatureView = new SignatureView(getContext());

        LayoutParams sigLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getDipDimension(HEIGHT));

        signatureView.setLayoutParams(sigLayoutParams);

        // add clear button
        final Button clearButton = new ThemedButton(getContext());
        LayoutParams clearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Inside this vertical LinearLayout, Gravity.RIGHT pushes the button to the right edge.
        clearParams.gravity = Gravity.RIGHT;
        clearButton.setLayoutParams(clearParams);
        clearButton.setText(R.string.clear);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures the same SignatureView instance that is later stored as
                // the widget.
                signatureView.clearSig();
            }
        });

        // The pad is added before the button, so the button sits below it in the vertical layout.
        addView(signatureView);
        addView(clearButton);

        setWidget(signatureView);
    }

    private SignatureView getWidget() {
        return widget;
    }

    private void setWidget(SignatureView widget) {
        this.widget = widget;
    }
}
