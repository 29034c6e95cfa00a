/*
 * Background task that submits a single FormResponse by running a FormResponseMethod with the
 * task's context and the given preferences, and returns that method's RestMethodResult. Unlike the
 * sibling tasks, it goes through a RestMethod directly instead of the plugin web service.
 */
package com.obtebex.cuae.async;

import android.content.Context;

import com.obtebex.cuae.model.FormResponse;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.rest.method.plugin.FormResponseMethod;
import com.obtebex.cuae.util.SharedPreferencesUtil;

public class FormResponseTask extends BasePluginTask<FormResponse, Void, FormResponse> {

    public static final String TAG = FormResponseTask.class.getSimpleName();

    private SharedPreferencesUtil prefs;

    public FormResponseTask(Context context, SharedPreferencesUtil prefs) {
        // Passes null for the plugin service because doInBackground never calls getPluginService.
        super(context, null);
        setPrefs(prefs);
    }

    @Override
    protected RestMethodResult<FormResponse> doInBackground(FormResponse... params) {

        // At least one FormResponse is required; only the first is submitted.
        if (params == null || params.length < 1) {
            throw new IllegalArgumentException("Must supply a FormResponse as a parameter.");
        }

        return new FormResponseMethod(getContext(), getPrefs(), params[0]).execute();
    }

    /**
     * @return the prefs
     */
    private SharedPreferencesUtil getPrefs() {
        return prefs;
    }

    /**
     * @param prefs the prefs to set
     */
    void setPrefs(SharedPreferencesUtil prefs) {
        // Package-private so code in this package can swap the preferences before execute runs.
        this.prefs = prefs;
    }
}
