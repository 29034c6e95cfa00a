/*
 * Background task that submits the first UserData passed to execute through the plugin web service
 * and returns the UserData result from the service. The preferences given at construction are kept
 * in a field, but doInBackground does not read them.
 */
package com.obtebex.cuae.async;

import android.content.Context;

import com.obtebex.cuae.model.UserData;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.util.SharedPreferencesUtil;
import com.obtebex.cuae.webservice.PluginWebService;

public class SubmitUserDataTask extends BasePluginTask<UserData, Void, UserData> {

    public static final String TAG = SubmitUserDataTask.class.getSimpleName();

    private SharedPreferencesUtil prefs;

    public SubmitUserDataTask(Context context, PluginWebService pluginService, SharedPreferencesUtil prefs) {
        super(context, pluginService);

        setPrefs(prefs);
    }

    @Override
    protected RestMethodResult<UserData> doInBackground(UserData... params) {

        // A null or empty argument list is rejected before any request; only params[0] is
        // submitted.
        if (params == null || params.length < 1) {
            throw new IllegalArgumentException("Must supply a UserData");
        }

        // The service builds the status and resource; this task returns them unchanged.
        return getPluginService().submitUserData(getContext(), params[0]);
    }

    /**
     * @return the prefs
     */
    public SharedPreferencesUtil getPrefs() {
        return prefs;
    }

    /**
     * @param prefs the prefs to set
     */
    public void setPrefs(SharedPreferencesUtil prefs) {
        // Public so callers can replace the preferences after construction.
        this.prefs = prefs;
    }
}
