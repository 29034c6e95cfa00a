package com.obtebex.cuae.ui.view.form;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.obtebex.cuae.R;
import com.obtebex.cuae.db.creditunion.config.ThemeEntity;
import com.obtebex.cuae.model.FormComponent;
import com.obtebex.cuae.processor.ThemeProcessor;
import com.obtebex.cuae.ui.view.ThemedTextView;

import javax.inject.Inject;

/**
 * A View for rendering a single {@link FormComponent} in a form.
 *
 * @param <T> Type of value this FormComponentView returns as data
 */
@SuppressWarnings("ViewConstructor") // constructor with `attrs` isn't required
public abstract class AbstractFormComponentView<T> extends LinearLayout {

    public static final String TAG = AbstractFormComponentView.class.getSimpleName();

    /**
     * Every label gets this same id, so it is only unique within one component view.
     */
    public static final int ID_LABEL = 43876;
    /**
     * In dp, converted to pixels at runtime and applied to both sides, so the width loses twice
     * this amount.
     */
    private static final float PADDING = 20f; // dp
    private FormComponent mFormComponent;
    private FormComponentParent mComponentParent;
    private ThemedTextView mLabel;
    private ThemeEntity theme;

    @Inject
    ThemeProcessor themeProcessor;

    /**
     * Constructs a new FormComponentView with the given parameters
     *
     * @param context   Context for inflating layouts and other context-related things
     * @param component The FormComponent this View describes
     * @param parent    A parent for which this View can optionally launch intents and obtain
     *                  some other resources to help with its work of populating {@link #getData()}
     */
    public AbstractFormComponentView(Context context,
                                     FormComponent component,
                                     FormComponentParent parent) {
        super(context);
        // This runs inside the base constructor, before subclass field initializers. Subclasses
        // must inject here so getTheme() works, and an injected subclass field given an
        // initializer would be overwritten afterwards.
        injectDependencies();

        setComponentParent(parent);
        // The component is kept as the view's tag so it can be read back from the plain View.
        setTag(component);
        setOrientation(VERTICAL);
        setFormComponent(component);

        // construct and add label
        if (getFormComponent().getLabel() != null && getFormComponent().getLabel().length() > 0) {
            // A null or empty label creates no label view, and getLabel() then stays null.
            addView(createLabelView(getFormComponent().getLabel(),
                    getFormComponent().getHint()));
        }

        // set widget width
        final float maxWidth = context.getResources()
                .getDimension(R.dimen.form_component_width);
        final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final Display display = windowManager.getDefaultDisplay();
        // Both this and getDimension are in pixels. With a 1080px screen, a 600dp limit at density
        // 2.0 (1200px) and 40px padding, the width is 1080 - 2*40 = 1000.
        final int screenWidth = display.getWidth();

        final float horizontalPadding = TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, PADDING,
                        context.getResources().getDisplayMetrics());
        // The limit is truncated to whole pixels before the comparison.
        final float cappedWidth = Math.min(screenWidth, (int) maxWidth);
        final float width = cappedWidth - (horizontalPadding * 2);

        // apply width to widget
        LayoutParams widgetLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        widgetLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        widgetLayoutParams.width = (int) width;
        widgetLayoutParams.height = LayoutParams.WRAP_CONTENT;
        // These params stay in effect unless the view is later added to its parent with other
        // params.
        setLayoutParams(widgetLayoutParams);
    }

    /**
     * With a hint, the label and hint sit side by side in a horizontal container; otherwise the
     * bare label is returned.
     */
    private View createLabelView(String label, String hint) {
        setLabel(makeLabel(getContext(), label));

        if (!TextUtils.isEmpty(hint)) {
            LinearLayout container = new LinearLayout(getContext());
            container.addView(getLabel());
            container.addView(new HintTextView(getContext(), hint));
            return container;
        } else {
            return getLabel();
        }
    }

    /**
     * Creates and formats the content label for this form component view.
     *
     * @param context Context for generating View
     * @param label   The string to display as the label
     *
     * @return A formatted ThemedTextView displaying the requested string
     */
    protected ThemedTextView makeLabel(Context context, String label) {
        ThemedTextView labelTextView = new ThemedTextView(context);
        labelTextView.setText(label);
        labelTextView.setId(ID_LABEL);

        return labelTextView;
    }

    /**
     * Requests this FormComponentView return its data as an instance of T
     */
    public abstract T getData();

    /**
     * Requests this FormComponentView inspect its state and determine if it has "good" data that can be
     * returned by {@link #getData()}
     *
     * @return true if this FormComponentView has data it's happy with; false if it doesn't have appropriate
     * data (i.e., did not fill out a mandatory field)
     */
    public abstract boolean hasValidContent();

    /**
     * Returns the string to use as a log tag
     * Subclasses should return a distinctive name for use when logging (such as a classname)
     */
    public abstract String getLogTag();

    /**
     * Gets called when the controlling Activity's onActivityResult() is called and a Result is returned for this view.
     * If this view was used to start the launched intent, this *should* be overridden for further processing.
     *
     * @param resultCode The result code returned
     * @param data       The data returned
     * @see #getComponentParent()
     */
    public void onResultReturned(int resultCode, final Uri data) {
        // Subclasses should override this if they requested a result in the first place.
        Log.d(getLogTag(), "Unhandled result code in onResultReturned() -- resultCode: "
                + resultCode + ", uri: " + (data != null ? data.toString() : "null"));
    }

    /**
     * The argument is taken as dp and the pixel result is truncated; 175 at density 2.0 gives 350.
     */
    protected int getDipDimension(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getContext().getResources().getDisplayMetrics());
    }

    /**
     * Called from the base constructor. It must inject the concrete subclass so that
     * themeProcessor is set before any widget asks for the theme.
     */
    protected abstract void injectDependencies();

    public FormComponent getFormComponent() {
        return mFormComponent;
    }

    public void setFormComponent(FormComponent formComponent) {
        mFormComponent = formComponent;
    }

    public FormComponentParent getComponentParent() {
        return mComponentParent;
    }

    public void setComponentParent(FormComponentParent componentParent) {
        mComponentParent = componentParent;
    }

    public ThemedTextView getLabel() {
        return mLabel;
    }

    public void setLabel(ThemedTextView label) {
        this.mLabel = label;
    }

    /**
     * Convenience method for getting the theme object.
     */
    protected ThemeEntity getTheme() {
        // The theme is fetched once and cached. With no processor this returns null and tries
        // again on the next call.
        if ((getThemeProcessor() != null) && (theme == null)) {
            theme = getThemeProcessor().getTheme();
        }

        return theme;
    }

    protected ThemeProcessor getThemeProcessor() {
        return themeProcessor;
    }
}
