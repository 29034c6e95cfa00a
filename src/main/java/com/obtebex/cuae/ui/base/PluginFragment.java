package com.obtebex.cuae.ui.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.util.AsyncTask;

/**
 * A screen that fetches its data once its layout is made: onPreExecute on the main thread,
 * doInBackground on a pool thread, then onPostExecute while the screen is still added.
 */
public abstract class PluginFragment<T> extends BaseFragment {

    public abstract RestMethodResult<T> doInBackground();

    public void onPreExecute() {
    }

    public void onPostExecute(RestMethodResult<T> result) {
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        new AsyncTask<Void, Void, RestMethodResult<T>>() {
            @Override
            protected void onPreExecute() {
                PluginFragment.this.onPreExecute();
            }

            @Override
            protected RestMethodResult<T> doInBackground(Void... params) {
                return PluginFragment.this.doInBackground();
            }

            @Override
            protected void onPostExecute(RestMethodResult<T> result) {
                if (isAdded()) {
                    PluginFragment.this.onPostExecute(result);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
