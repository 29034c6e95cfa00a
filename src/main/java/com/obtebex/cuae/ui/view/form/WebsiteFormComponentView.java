/*
 * Builds a single-line form row for a web address, using a themed text field with a URI keyboard
 * hint, prefilled with the component's default value when it is non-empty. Its data is the field's
 * current text, and it is valid unless the component is required and the text is blank.
 */
package com.obtebex.cuae.ui.view.form;

import android.content.Context;
import android.text.InputType;
import android.widget.EditText;

import com.obtebex.android.util.text.Strings;
import com.obtebex.cuae.dagger.ComponentHolder;
import com.obtebex.cuae.model.FormComponent;
import com.obtebex.cuae.ui.view.ThemedEditText;

public class WebsiteFormComponentView extends AbstractFormComponentView<String> {

    public static final String TAG = WebsiteFormComponentView.class.getSimpleName();

    private EditText widget;

    public WebsiteFormComponentView(Context context, FormComponent formComponent, FormComponentParent parent) {
        super(context, formComponent, parent);

        EditText editText = new ThemedEditText(context);
        editText.setSingleLine();
        // Only the URI variation is combined with the text class, so no autocorrect flag is
        // requested.
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);

        if (getFormComponent().getDefaultValue() != null && formComponent.getDefaultValue().length() > 0) {
            editText.setText(formComponent.getDefaultValue());
        }

        addView(editText);

        setWidget(editText);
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
        // An optional component is always valid; a required one needs at least one non-whitespace
        // character, so " " fails and "a" passes.
        return !getFormComponent().getRequired() || !Strings.isNullOrWhiteSpace(getData());
    }

    private EditText getWidget() {
        return widget;
    }

    private void setWidget(EditText widget) {
        this.widget = widget;
    }
}
