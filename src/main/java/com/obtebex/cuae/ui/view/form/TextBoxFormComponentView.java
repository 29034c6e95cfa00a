/*
 * Builds a form row backed by one themed text field: a three-line box when the component's
 * multiline flag is true, otherwise a single autocorrecting line, optionally prefilled with the
 * default value. The row's data is read live from the field, and validation rejects only blank
 * text on required components.
 */
package com.obtebex.cuae.ui.view.form;

import android.content.Context;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.obtebex.android.util.text.Strings;
import com.obtebex.cuae.dagger.ComponentHolder;
import com.obtebex.cuae.model.FormComponent;
import com.obtebex.cuae.ui.view.ThemedEditText;

public class TextBoxFormComponentView extends AbstractFormComponentView<String> {

    public static final String TAG = TextBoxFormComponentView.class.getSimpleName();

    private EditText widget;

    public TextBoxFormComponentView(Context context, FormComponent formComponent, FormComponentParent parent) {
        super(context, formComponent, parent);

        EditText textView = new ThemedEditText(getContext());

        // A null multiline flag counts as false, so such components get the single-line field.
        if (getFormComponent().getMultiline() != null && getFormComponent().getMultiline()) {
            textView.setSingleLine(false);
            textView.setLines(3);
            // Only this branch suppresses the enter action, and no input type is set here, unlike
            // the single-line branch.
            textView.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
        } else {
            textView.setSingleLine(true);
            textView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT);
        }

        // Null or empty defaults leave the field blank instead of writing an empty string into it.
        if (getFormComponent().getDefaultValue() != null && getFormComponent().getDefaultValue().length() > 0) {
            textView.setText(getFormComponent().getDefaultValue());
        }

        addView(textView);

        setWidget(textView);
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

        String data = getData();

        // Only a required component with blank text fails: required with three spaces returns
        // false, while an optional empty field returns true.
        if (getFormComponent().getRequired()
                && Strings.isNullOrWhiteSpace(data)) {
            return false;
        }

        return true;
    }

    private EditText getWidget() {
        return widget;
    }

    private void setWidget(EditText widget) {
        this.widget = widget;
    }
}
