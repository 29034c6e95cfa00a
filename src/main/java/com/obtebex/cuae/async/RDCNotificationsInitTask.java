/*
 * Background task that sets up remote deposit notifications in two steps. First it generates a
 * token from the UserCredentials passed to execute and stores the token string in the injected
 * preferences. Then it fetches the notification settings using that token and the same
 * credentials. If the token step fails, the settings are never requested, and the result carries
 * only the token call's status and message with a null resource.
 */
package com.obtebex.cuae.async;

import android.content.Context;

import com.obtebex.cuae.dagger.ComponentHolder;
import com.obtebex.cuae.model.cachet.UserCredentials;
import com.obtebex.cuae.model.remotedeposit.NotificationsSettings;
import com.obtebex.cuae.model.remotedeposit.NotificationsToken;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.util.SharedPreferencesUtil;
import com.obtebex.cuae.webservice.PluginWebService;

import javax.inject.Inject;

public class RDCNotificationsInitTask extends BasePluginTask<UserCredentials, Void, NotificationsSettings> {

    public static final String TAG = RDCNotificationsInitTask.class.getSimpleName();

    @Inject
    SharedPreferencesUtil prefs;

    public RDCNotificationsInitTask(Context context, PluginWebService pluginService) {
        super(context, pluginService);

        // Fills prefs, which doInBackground needs to store the token, so injection happens before
        // the task can run.
        ComponentHolder.getInstance().getApplicationComponent().inject(this);
    }

    @Override
    protected RestMethodResult<NotificationsSettings> doInBackground(UserCredentials... params) {

        // Credentials are required for both calls; only the first set is used.
        if (params == null || params.length < 1) {
            throw new IllegalArgumentException("Must supply user information");
        }

        RestMethodResult<NotificationsSettings> result;

        // The settings request depends on this token, so the token is fetched first.
        RestMethodResult<NotificationsToken> tokenResult = getPluginService().generateRDCToken(getContext(), params[0]);

        if (tokenResult.success()) {
            //TODO Should we fail if we can't store the NotificationsToken?
            getPrefs().storeNotificationsToken(tokenResult.getResource().getToken());
            // Runs only after a successful token call and after its value is written to
            // preferences; the settings call's own status becomes the task's result.
            result = getPluginService().getRDCNotificationsSettings(getContext(), tokenResult.getResource(), params[0]);
        } else {
            // Keep only the status of the token result, without its resource
            result = new RestMethodResult<>(tokenResult.getStatusCode(), tokenResult.getStatusMsg(), null);
        }

        return result;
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
        // Lets callers replace the injected preferences, for example before execute, and so change
        // where the token is stored.
        this.prefs = prefs;
    }
}
