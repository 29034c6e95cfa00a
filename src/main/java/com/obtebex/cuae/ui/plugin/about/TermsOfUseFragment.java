/*
 * Web-view screen that shows the terms of use. fetchHtml runs a TermsTask on the thread-pool
 * executor; on success, its result callback sets the returned body as the page HTML and loads the
 * web view, and on a null or failed result it shows the empty-state text instead.
 */
package com.obtebex.cuae.ui.plugin.about;

import android.os.Bundle;

import com.obtebex.cuae.R;
import com.obtebex.cuae.async.TermsTask;
import com.obtebex.cuae.dagger.ComponentHolder;
import com.obtebex.cuae.db.creditunion.config.TermsOfUseEntity;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.ui.base.webview.SimpleWebViewFragment;
import com.obtebex.cuae.util.AsyncTask;

public class TermsOfUseFragment extends SimpleWebViewFragment {

    public static final String TAG = TermsOfUseFragment.class.getSimpleName();
    private final static String FRAGMENT_TITLE = "Terms Screen";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The toolbar title comes from a string resource, while getAnalyticsTitle reports the
        // fixed FRAGMENT_TITLE.
        setTitle(getString(R.string.terms));
    }

    @Override
    protected void fetchHtml() {
        new TermsTask(getActivity(), getPluginService()) {
            @Override
            protected void onPostExecute(RestMethodResult<TermsOfUseEntity> result) {
                // The null check comes first, so a task that produced no result falls through to
                // the empty text instead of dereferencing it.
                if (result != null && result.success()) {
                    TermsOfUseEntity terms = result.getResource();
                    setHtml(terms.getBody());
                    loadWebView();
                } else {
                    showEmptyText();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected void injectDependencies() {
        ComponentHolder.getInstance().getApplicationComponent().inject(this);
    }

    @Override
    public String getAnalyticsTitle() {
        return FRAGMENT_TITLE;
    }

}
