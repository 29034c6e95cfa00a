/*
 * Shows a form component as a single checkbox under the base class's label and reports whether it
 * is ticked.
 */
package com.obtebex.cuae.ui.view.form;

import android.content.Context;
import android.widget.CheckBox;

import com.obtebex.cuae.dagger.ComponentHolder;
import com.obtebex.cuae.model.FormComponent;

public class CheckBoxFormComponentView extends AbstractFormComponentView<Boolean> {

    public static final String TAG = CheckBoxFormComponentView.class.getSimpleName();

    private CheckBox mWidget;

    public CheckBoxFormComponentView(Context context, FormComponent formComponent,
                                     FormComponentParent parent) {
        super(context, formComponent, parent);

        // construct and add widget
        CheckBox checkBox = new CheckBox(context);
        addView(checkBox);
        setWidget(checkBox);
    }

    @Override
    protected void injectDependencies() {
        // The base constructor calls this before the widget field is set, so it must touch only
        // injected fields.
        ComponentHolder.getInstance().getApplicationComponent().inject(this);
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    @Override
    public Boolean getData() {
        // The result is never null, because the primitive from isChecked is boxed.
        return getWidget().isChecked();
    }

    @Override
    public boolean hasValidContent() {
        // The result is always valid, since an unticked box is also an answer, even for a required
        // component.
        return true;
    }

    private CheckBox getWidget() {
        return mWidget;
    }

    private void setWidget(CheckBox widget) {
        this.mWidget = widget;
    }
}
