/*
 * Collects a date as free text in a single-line themed text box, prefilled with the component's
 * default when one is given. It returns the raw typed text.
 */
package com.obtebex.cuae.ui.view.form;

import android.content.Context;
import android.text.InputType;
import android.widget.EditText;

import com.obtebex.android.util.text.Strings;
import com.obtebex.cuae.dagger.ComponentHolder;
import com.obtebex.cuae.model.FormComponent;
import com.obtebex.cuae.ui.view.ThemedEditText;

public class DateFormComponentView extends AbstractFormComponentView<String> {

    public static final String TAG = DateFormComponentView.class.getSimpleName();

    private EditText mWidget;

    public DateFormComponentView(Context context, FormComponent component,
                                 FormComponentParent parent) {
        super(context, component, parent);
        setOrientation(VERTICAL);

        // construct and add widget
        EditText dateEdit = new ThemedEditText(context);

        dateEdit.setSingleLine();
        // setRawInputType only changes the keyboard requested, a phone-style numeric pad. It does
        // not install a key listener, so the text is not filtered and no date format is enforced.
        dateEdit.setRawInputType(InputType.TYPE_CLASS_PHONE);

        // The default is applied only when it is non-null and non-empty; otherwise the box starts
        // blank.
        if ((getFormComponent().getDefaultValue() != null) &&
                (component.getDefaultValue().length() > 0)) {
            dateEdit.setText(component.getDefaultValue());
        }

        addView(dateEdit);
        setWidget(dateEdit);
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
    public String getData() {
        return getWidget().getText().toString();
    }

    @Override
    public boolean hasValidContent() {
        // Optional fields always pass. Required ones fail on empty or whitespace-only text such as
        // "  ", and the text is never checked as a date.
        return !getFormComponent().getRequired() || !Strings.isNullOrWhiteSpace(getData());
    }

    private EditText getWidget() {
        return mWidget;
    }

    private void setWidget(EditText widget) {
        this.mWidget = widget;
    }
}
