/*
 * Background task that asks the plugin web service to send a password reset request for the
 * username passed as the first argument to execute, and returns the resulting
 * SecurityRequestResponse.
 */
package com.obtebex.cuae.async;

import android.content.Context;

import com.obtebex.cuae.model.SecurityRequestResponse;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.webservice.PluginWebService;

public class PasswordResetRequestTask extends BasePluginTask<String, Void, SecurityRequestResponse> {

    public static final String TAG = PasswordResetRequestTask.class.getSimpleName();

    public PasswordResetRequestTask(Context context, PluginWebService pluginService) {
        super(context, pluginService);
    }

    @Override
    protected RestMethodResult<SecurityRequestResponse> doInBackground(String... params) {

        // A missing username is rejected before any request is made; only params[0] is sent.
        if (params == null || params.length < 1) {
            throw new IllegalArgumentException("Must include a username");
        }

        return getPluginService().sendPasswordResetRequest(getContext(), params[0]);
    }
}
