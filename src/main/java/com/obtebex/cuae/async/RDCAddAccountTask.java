/*
 * Background task that adds the Account passed to execute for the user whose credentials are given
 * at construction, and returns the updated User from the plugin web service. Only the username is
 * taken from the credentials when the call is made.
 */
package com.obtebex.cuae.async;

import android.content.Context;

import com.obtebex.cuae.model.cachet.Account;
import com.obtebex.cuae.model.cachet.User;
import com.obtebex.cuae.model.cachet.UserCredentials;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.webservice.PluginWebService;

public class RDCAddAccountTask extends BasePluginTask<Account, Void, User> {

    public static final String TAG = RDCAddAccountTask.class.getSimpleName();

    /**
     * Set once in the constructor; it has to be non-null by the time doInBackground reads its
     * username.
     */
    private UserCredentials userCredentials;

    public RDCAddAccountTask(Context context, PluginWebService pluginService, UserCredentials userCredentials) {
        super(context, pluginService);

        setUserCredentials(userCredentials);
    }

    @Override
    protected RestMethodResult<User> doInBackground(Account... params) {

        // At least one Account is required; any accounts after the first are ignored.
        if (params == null || params.length < 1) {
            throw new IllegalArgumentException("Params must contain an Account");
        }

        // Identifies the user to addAccount by username only, not by the full credentials object.
        return getPluginService().addAccount(getContext(), params[0], getUserCredentials().getUsername());
    }

    /**
     * @return the userCredentials
     */
    private UserCredentials getUserCredentials() {
        return userCredentials;
    }

    /**
     * @param userCredentials the userCredentials to set
     */
    private void setUserCredentials(UserCredentials userCredentials) {
        this.userCredentials = userCredentials;
    }
}
