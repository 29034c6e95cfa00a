package com.obtebex.cuae.async;

import android.content.Context;

import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.util.AsyncTask;
import com.obtebex.cuae.webservice.PluginWebService;

/**
 * Base for tasks that make one server call through the {@link PluginWebService} and hand its
 * {@link RestMethodResult} to onPostExecute.
 */
public abstract class BasePluginTask<Params, Progress, Result> extends AsyncTask<Params, Progress, RestMethodResult<Result>> {

    public static final String TAG = BasePluginTask.class.getSimpleName();

    private Context context;
    private PluginWebService pluginService;

    /**
     * @param pluginService may be null for tasks that build their REST method themselves.
     */
    public BasePluginTask(Context context, PluginWebService pluginService) {
        this.context = context;
        this.pluginService = pluginService;
    }

    public Context getContext() {
        return context;
    }

    public PluginWebService getPluginService() {
        return pluginService;
    }
}
