/*
 * Shows a form component's option values in a Spinner and picks the adapter from the component's
 * multiselect flag. In multiselect mode the adapter is kept in a field, because getData asks it
 * for the selected items. In single mode getData reads the Spinner's current item directly.
 * getData always returns an array, and hasValidContent checks its length.
 */
package com.obtebex.cuae.ui.view.form;

import android.content.Context;
import android.widget.Spinner;

import com.obtebex.cuae.adapter.FormMultipleChoiceSpinnerAdapter;
import com.obtebex.cuae.adapter.SingleChoiceSpinnerAdapter;
import com.obtebex.cuae.dagger.ComponentHolder;
import com.obtebex.cuae.model.FormComponent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChoiceFormComponentView extends AbstractFormComponentView<String[]> {

    public static final String TAG = ChoiceFormComponentView.class.getSimpleName();

    private Spinner mWidget;
    private FormMultipleChoiceSpinnerAdapter mSpinnerAdapter;

    public ChoiceFormComponentView(Context context, FormComponent component,
                                   FormComponentParent parent) {
        super(context, component, parent);

        // construct and add widget
        Spinner spinner = new Spinner(context);

        // The values array is copied into a new ArrayList, so the adapter gets its own list.
        ArrayList<String> items = new ArrayList<>(Arrays.asList(getFormComponent().getValues()));

        if (getFormComponent().getMultiselect()) {
            // getTheme works here because the super constructor has already run
            // injectDependencies.
            setMultiChoiceSpinnerAdapter(new FormMultipleChoiceSpinnerAdapter(getTheme(), items));
            spinner.setAdapter(getMultiChoiceSpinnerAdapter());
        } else {
            SingleChoiceSpinnerAdapter adapter = new SingleChoiceSpinnerAdapter(items, getTheme());
            spinner.setAdapter(adapter);
        }

        setWidget(spinner);
        addView(getWidget());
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
    public String[] getData() {
        List<String> selectedItems;
        if (getFormComponent().getMultiselect()) {
            selectedItems = getMultiChoiceSpinnerAdapter().getSelectedItems();
        } else {
            // Single mode always yields exactly one element, for example {"Blue"} when Blue is
            // showing.
            selectedItems = new ArrayList<>(1);
            selectedItems.add((String) getWidget().getSelectedItem());
        }

        String[] result = new String[selectedItems.size()];
        selectedItems.toArray(result);
        return result;
    }

    @Override
    public boolean hasValidContent() {
        String[] data = getData();
        // For single choice the length is always 1, so a required check fails only in multiselect
        // mode when nothing is selected (length 0).
        return !getFormComponent().getRequired() || data.length > 0;
    }

    public FormMultipleChoiceSpinnerAdapter getMultiChoiceSpinnerAdapter() {
        return mSpinnerAdapter;
    }

    public void setMultiChoiceSpinnerAdapter(FormMultipleChoiceSpinnerAdapter adapter) {
        this.mSpinnerAdapter = adapter;
    }

    public Spinner getWidget() {
        return mWidget;
    }

    public void setWidget(Spinner widget) {
        this.mWidget = widget;
    }
}
