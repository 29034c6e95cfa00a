/*
 * doInBackground passes the task's context to PluginWebService.fetchTermsOfUse and returns its
 * RestMethodResult unchanged.
 */
package com.obtebex.cuae.async;

import android.content.Context;

import com.obtebex.cuae.db.creditunion.config.TermsOfUseEntity;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.webservice.PluginWebService;

/**
 * Fetches the terms of use in the selected language. Params are not used.
 */
public class TermsTask extends BasePluginTask<Void, Void, TermsOfUseEntity> {

    public static final String TAG = TermsTask.class.getSimpleName();

    public TermsTask(Context context, PluginWebService pluginService) {
        super(context, pluginService);
    }

    @Override
    protected RestMethodResult<TermsOfUseEntity> doInBackground(Void... params) {
        // This task needs the service, so a task built with a null service throws
        // NullPointerException here.
        return getPluginService().fetchTermsOfUse(getContext());
    }
}
