/*
 * Collects a number in a single-line themed text box with a decimal keyboard, prefilling any
 * default value. getData parses the text first as a Long, then as a Double, and returns null when
 * neither works. hasValidContent uses that null to reject required fields.
 */
package com.obtebex.cuae.ui.view.form;

import android.content.Context;
import android.text.InputType;
import android.util.Log;
import android.widget.EditText;

import com.obtebex.cuae.dagger.ComponentHolder;
import com.obtebex.cuae.model.FormComponent;
import com.obtebex.cuae.ui.view.ThemedEditText;

public class NumberFormComponentView extends AbstractFormComponentView<Number> {

    public static final String TAG = NumberFormComponentView.class.getSimpleName();

    private EditText mWidget;

    public NumberFormComponentView(Context context, FormComponent component,
                                   FormComponentParent parent) {
        super(context, component, parent);

        // construct and add widget
        EditText numberEdit = new ThemedEditText(context);

        numberEdit.setSingleLine();
        // The sum equals OR here: the number class plus the decimal flag, so the keyboard offers a
        // decimal point.
        numberEdit.setInputType(InputType.TYPE_CLASS_NUMBER + InputType.TYPE_NUMBER_FLAG_DECIMAL);

        if ((getFormComponent().getDefaultValue() != null) &&
                (component.getDefaultValue().length() > 0)) {
            numberEdit.setText(component.getDefaultValue());
        }

        addView(numberEdit);
        setWidget(numberEdit);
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
    public Number getData() {
        String text = getWidget().getText().toString();
        Number result;
        try {
            // Whole numbers become a Long, so "42" gives 42L. "42.5" fails here and falls through
            // to the Double parse, giving 42.5.
            result = Long.parseLong(text);
        } catch (NumberFormatException nfe) {
            Log.d(TAG, "getData(): Failed to parse \"" + text + "\" as a Long");
            try {
                // Double.parseDouble also accepts forms such as "1e3", which gives 1000.0.
                result = Double.parseDouble(text);
            } catch (NumberFormatException nfe2) {
                Log.d(TAG, "getData(): Failed to parse \"" + text + "\" as a Double");
                // Empty or non-numeric text such as "" or "abc" ends here as null.
                result = null;
            }
        }
        return result;
    }

    @Override
    public boolean hasValidContent() {
        Number data = getData();
        // Required fields pass only when one of the two parses succeeded.
        return !getFormComponent().getRequired() || (data != null);
    }

    private EditText getWidget() {
        return mWidget;
    }

    private void setWidget(EditText widget) {
        this.mWidget = widget;
    }
}
