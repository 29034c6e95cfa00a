/*
 * Abstract background task that builds a URL from the string arguments given to execute, fetches
 * it with an injected CuaeHttpClient and hands back that client's CuaeHttpResponse. The subclass
 * supplies only buildUrl. The HTTP client is injected in the constructor, so it is set before any
 * background work runs. A MalformedURLException or a null URL from buildUrl is logged and turned
 * into a response with status BAD_URL and a null body, so callers read the status instead of
 * catching exceptions.
 */
package com.obtebex.cuae.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.obtebex.cuae.dagger.ComponentHolder;

import java.net.MalformedURLException;
import java.net.URL;

import javax.inject.Inject;

public abstract class BaseHttpAsyncTask extends AsyncTask<String, Void, CuaeHttpClient.CuaeHttpResponse> {

    public static final String TAG = BaseHttpAsyncTask.class.getSimpleName();
    /**
     * Same value as the status CuaeHttpClient keeps when its request fails before a response code
     * is read, so a status of -1 alone does not tell a bad URL from an I/O failure.
     */
    public static final int BAD_URL = -1;

    private Context context;
    @Inject
    CuaeHttpClient httpClient;

    public BaseHttpAsyncTask(Context context) {
        setContext(context);
        // Fills httpClient; doInBackground reads it through getHttpClient, so this has to happen
        // before execute is called.
        ComponentHolder.getInstance().getApplicationComponent().inject(this);
    }

    @Override
    protected CuaeHttpClient.CuaeHttpResponse doInBackground(String... params) {

        CuaeHttpClient.CuaeHttpResponse result;

        try {
            URL url = buildUrl(params);
            if (url != null) {
                result = getHttpClient().execute(url);
            } else {
                // A null URL is turned into an exception so that the catch below gives it the same
                // BAD_URL result as a malformed one; CuaeHttpClient.execute would throw on null
                // anyway.
                throw new IllegalStateException("URL may not be null");
            }
        } catch (MalformedURLException e) {
            Log.e(TAG, e.getMessage(), e);
            result = new CuaeHttpClient.CuaeHttpResponse(BAD_URL, null);
        } catch (IllegalStateException e) {
            Log.e(TAG, e.getMessage(), e);
            result = new CuaeHttpClient.CuaeHttpResponse(BAD_URL, null);
        }

        return result;
    }

    /**
     * Receives the varargs passed to execute; returning null or throwing MalformedURLException
     * both end in a BAD_URL response.
     */
    protected abstract URL buildUrl(String[] params) throws MalformedURLException;


    /**
     * @return the context
     */
    public Context getContext() {
        return context;
    }

    /**
     * @param context the context to set
     */
    private void setContext(Context context) {
        this.context = context;
    }

    /**
     * @return the httpClient
     */
    private CuaeHttpClient getHttpClient() {
        return httpClient;
    }
}
