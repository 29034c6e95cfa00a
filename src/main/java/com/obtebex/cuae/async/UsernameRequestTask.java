package com.obtebex.cuae.async;

import android.content.Context;

import com.obtebex.cuae.model.SecurityRequestResponse;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.webservice.PluginWebService;

/**
 * Sends a forgotten-username request for the e-mail address given as the first param.
 */
public class UsernameRequestTask extends BasePluginTask<String, Void, SecurityRequestResponse> {

    public static final String TAG = UsernameRequestTask.class.getSimpleName();

    public UsernameRequestTask(Context context, PluginWebService pluginService) {
        super(context, pluginService);
    }

    @Override
    protected RestMethodResult<SecurityRequestResponse> doInBackground(String... params) {

        // A missing e-mail address throws IllegalArgumentException; extra params are ignored.
        if (params == null || params.length < 1) {
            throw new IllegalArgumentException("Must include an e-mail address");
        }

        return getPluginService().sendUsernameRequest(getContext(), params[0]);
    }
}
