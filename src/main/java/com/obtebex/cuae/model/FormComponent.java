/*
 * Reads one form field from a JSON object. key and type are required, and everything else falls
 * back to an empty or false value. The optional "values" array is copied into a string array when
 * present, and values stays null otherwise. The object is read-only after construction.
 */
package com.obtebex.cuae.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One field of a form, read from an element of the form's "components" array. The type names the
 * view that shows it; the key names its answer in the form response.
 */
public class FormComponent {

    public static final String TAG = FormComponent.class.getSimpleName();

    private String key;
    private String type;
    private String label;
    private String hint;
    private String[] values;
    private boolean multiselect;
    private boolean required;
    private String defaultValue;
    /**
     * Boxed, yet always set by the constructor, so it is never null.
     */
    private Boolean multiline;

    public FormComponent(JSONObject component) throws JSONException {
        // getString throws JSONException when key or type is absent.
        key = component.getString("key");
        type = component.getString("type");
        // optString gives an empty string for a missing label, hint or default_value, never null.
        label = component.optString("label");
        hint = component.optString("hint");
        // optBoolean gives false for a missing multiselect, required or multiline.
        multiselect = component.optBoolean("multiselect");
        required = component.optBoolean("required");
        defaultValue = component.optString("default_value");
        multiline = component.optBoolean("multiline");
        // Left null when absent, so callers must check getValues for null; an empty JSON array
        // gives a zero-length array instead.
        JSONArray array = component.optJSONArray("values");
        if (array != null) {
            values = new String[array.length()];
            for (int i = 0; i < values.length; i++) {
                values[i] = array.getString(i);
            }
        }
    }

    public String getKey() {
        return key;
    }

    public String getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }

    public String getHint() {
        return hint;
    }

    public String[] getValues() {
        return values;
    }

    public boolean getMultiselect() {
        return multiselect;
    }

    public boolean getRequired() {
        return required;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public Boolean getMultiline() {
        return multiline;
    }
}
