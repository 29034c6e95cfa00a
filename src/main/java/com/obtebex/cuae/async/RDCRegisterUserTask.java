/*
 * Background task that registers the first User passed to execute with the remote deposit service
 * and returns the User that the plugin web service gives back.
 */
package com.obtebex.cuae.async;

import android.content.Context;

import com.obtebex.cuae.model.cachet.User;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.webservice.PluginWebService;

public class RDCRegisterUserTask extends BasePluginTask<User, Void, User> {

    public static final String TAG = RDCRegisterUserTask.class.getSimpleName();

    public RDCRegisterUserTask(Context context, PluginWebService pluginService) {
        super(context, pluginService);
    }

    @Override
    protected RestMethodResult<User> doInBackground(User... params) {

        // Rejects a null or empty argument list before any request is made; users after the first
        // are ignored.
        if(params == null || params.length < 1) {
            throw new IllegalArgumentException("A User must be supplied");
        }

        return getPluginService().registerUser(getContext(), params[0]);
    }
}
