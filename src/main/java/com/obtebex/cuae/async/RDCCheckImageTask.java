/*
 * Background task that fetches a check image described by the CheckImageParams passed to execute.
 * It passes the full UserCredentials given at construction to the plugin web service and returns
 * its RestMethodResult.
 */
package com.obtebex.cuae.async;

import android.content.Context;

import com.obtebex.cuae.model.cachet.CheckImage;
import com.obtebex.cuae.model.cachet.CheckImageParams;
import com.obtebex.cuae.model.cachet.UserCredentials;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.webservice.PluginWebService;

public class RDCCheckImageTask extends BasePluginTask<CheckImageParams, Void, CheckImage> {

    public static final String TAG = RDCCheckImageTask.class.getSimpleName();

    /**
     * Fixed at construction; passed whole to fetchCheckImage each time the task runs.
     */
    private UserCredentials userCredentials;

    public RDCCheckImageTask(Context context, PluginWebService pluginService, UserCredentials userCredentials) {
        super(context, pluginService);

        setUserCredentials(userCredentials);
    }

    @Override
    protected RestMethodResult<CheckImage> doInBackground(CheckImageParams... params) {

        // Rejects a null or empty argument list before any request; only the first
        // CheckImageParams is used.
        if (params == null || params.length < 1) {
            throw new IllegalArgumentException("Must provide a CheckImageParams");
        }

        // The context comes from BasePluginTask and the credentials from this task; the service
        // produces the status and resource.
        return getPluginService().fetchCheckImage(getContext(), params[0], getUserCredentials());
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
