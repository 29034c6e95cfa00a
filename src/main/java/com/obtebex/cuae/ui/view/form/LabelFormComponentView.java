/*
 * Shows a form component's label as large bold text with no input widget. It reports no data and
 * never counts as valid content.
 */
package com.obtebex.cuae.ui.view.form;

import android.content.Context;
import android.graphics.Typeface;

import com.obtebex.cuae.dagger.ComponentHolder;
import com.obtebex.cuae.model.FormComponent;

public class LabelFormComponentView extends AbstractFormComponentView<Void> {

    public static final String TAG = LabelFormComponentView.class.getSimpleName();

    public LabelFormComponentView(Context context, FormComponent component,
                                  FormComponentParent parent) {
        super(context, component, parent);

        // If a label was not provided in the constructor, apparently we are expected to make one
        if (getLabel() == null) {
            String labelText = getFormComponent().getLabel() != null
                    ? getFormComponent().getLabel() : "";
            setLabel(makeLabel(context, labelText));
        }

        // setTextAppearance resets the text styling, so the bold typeface must be applied after
        // it.
        getLabel().setTextAppearance(context, android.R.style.TextAppearance_Large);
        getLabel().setTypeface(Typeface.DEFAULT_BOLD);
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
    public Void getData() {
        // Any call throws, so callers have to skip label components when collecting data.
        throw new RuntimeException(new NoSuchMethodException(TAG + " has no data"));
    }

    @Override
    public boolean hasValidContent() {
        // This View has no data to report
        return false;
    }
}
