/*
 * Background task that sends notification settings for remote deposit, using a token, credentials
 * and an apid that are all fixed at construction. It takes no arguments to execute and returns the
 * plugin service's NotificationsSettings result. The preferences are injected in the constructor,
 * and doInBackground does not read them.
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

public class RDCNotificationsPutTask extends BasePluginTask<Void, Void, NotificationsSettings> {

    public static final String TAG = RDCNotificationsPutTask.class.getSimpleName();

    @Inject
    SharedPreferencesUtil prefs;

    private UserCredentials userCredentials;
    /**
     * Wraps the raw token string given to the constructor so it can be passed where a
     * NotificationsToken is expected.
     */
    private NotificationsToken token;
    private String apid;

    public RDCNotificationsPutTask(Context context, PluginWebService pluginService, UserCredentials userCredentials, String tokenValue, String apid) {
        super(context, pluginService);

        token = new NotificationsToken(tokenValue);
        this.userCredentials = userCredentials;
        this.apid = apid;

        // Injection runs after the other fields are set; doInBackground does not depend on its
        // order.
        ComponentHolder.getInstance().getApplicationComponent().inject(this);
    }

    @Override
    protected RestMethodResult<NotificationsSettings> doInBackground(Void... params) {
        // Sends all three constructor values together; the service's status and resource are
        // returned unchanged.
        return getPluginService().putRDCNotificationsSettings(getContext(), token, userCredentials, apid);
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
        // Replaces the injected preferences.
        this.prefs = prefs;
    }
}
