/*
 * Shows the remote deposit web page by loading, in the layout's WebView, the URL that the injected
 * rdcProcessor returns.
 */
package com.obtebex.cuae.ui.plugin.remotedeposit.webview;

import android.webkit.WebView;

import com.obtebex.cuae.R;
import com.obtebex.cuae.dagger.ComponentHolder;
import com.obtebex.cuae.processor.RDCProcessor;
import com.obtebex.cuae.ui.base.webview.SimpleWebViewFragment;

import javax.inject.Inject;

/**
 * Remote deposit on the web: opens the stored web deposit URL.
 */
public class RDCWebViewFragment extends SimpleWebViewFragment {

    public static final String TAG = RDCWebViewFragment.class.getSimpleName();

    @Inject
    RDCProcessor rdcProcessor;

    /**
     * fetchHtml reads rdcProcessor, so it works only after this injection has run.
     */
    @Override
    protected void injectDependencies() {
        ComponentHolder.getInstance().getApplicationComponent().inject(this);
    }

    @Override
    protected void fetchHtml() {
        ((WebView) getView().findViewById(R.id.webview)).loadUrl(rdcProcessor.getBluepointUrl());
    }
}
