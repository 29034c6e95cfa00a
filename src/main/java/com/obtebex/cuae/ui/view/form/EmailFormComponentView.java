/*
 * Collects an email address in a single-line themed text box with an email keyboard, prefilled
 * with the component's default when one is given. It returns the raw typed text.
 */
package com.obtebex.cuae.ui.view.form;

import android.content.Context;
import android.text.InputType;
import android.widget.EditText;

import com.obtebex.android.util.text.Strings;
import com.obtebex.cuae.dagger.ComponentHolder;
import com.obtebex.cuae.model.FormComponent;
import com.obtebex.cuae.ui.view.ThemedEditText;

public class EmailFormComponentView extends AbstractFormComponentView<String> {

    public static final String TAG = EmailFormComponentView.class.getSimpleName();

    private EditText mWidget;

    public EmailFormComponentView(Context context, FormComponent component,
                                  FormComponentParent parent) {
        super(context, component, parent);

        // construct and add widget
        EditText editText = new ThemedEditText(context);
        editText.setSingleLine();
        // The two constants share no bits, so adding them equals OR-ing them: a text class with
        // the email-address variation.
        editText.setInputType(InputType.TYPE_CLASS_TEXT + InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

        // The default is used only when it is non-null and non-empty; an empty default leaves the
        // box blank.
        if ((getFormComponent().getDefaultValue() != null) && (component.getDefaultValue().length() > 0)) {
            editText.setText(component.getDefaultValue());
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
        // Required fields need some non-whitespace text; the address format itself is not checked.
        return !getFormComponent().getRequired() || !Strings.isNullOrWhiteSpace(getData());
    }

    private EditText getWidget() {
        return mWidget;
    }

    private void setWidget(EditText widget) {
        this.mWidget = widget;
    }
}
