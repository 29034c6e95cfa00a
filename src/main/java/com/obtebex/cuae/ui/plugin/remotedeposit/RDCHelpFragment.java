/*
 * Shows remote deposit help in the base web view screen. Dependencies are injected through the
 * base class hook, the title comes from the menu vocabulary, and fetchHtml loads the stored help
 * HTML, falling back to showEmptyText when reading it throws IOException.
 */
package com.obtebex.cuae.ui.plugin.remotedeposit;

import android.os.Bundle;
import android.util.Log;

import com.obtebex.cuae.dagger.ComponentHolder;
import com.obtebex.cuae.processor.RDCProcessor;
import com.obtebex.cuae.ui.base.webview.SimpleWebViewFragment;

import java.io.IOException;

import javax.inject.Inject;

/**
 * The remote deposit help: the stored help HTML, or the app's default text.
 */
public class RDCHelpFragment extends SimpleWebViewFragment {

    public static final String TAG = RDCHelpFragment.class.getSimpleName();

    @Inject
    RDCProcessor rdcProcessor;

    @Override
    protected void injectDependencies() {
        ComponentHolder.getInstance().getApplicationComponent().inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(rdcProcessor.getMenuVocab().getHelpButtonText());
    }

    @Override
    protected void fetchHtml() {
        try {
            setHtml(rdcProcessor.getHelpVocab().getHTMLText());
            // The web view loads only after setHtml has succeeded. If getHTMLText throws, the
            // empty text is shown instead.
            loadWebView();
        } catch (IOException e) {
            Log.e(TAG, "No help text", e);
            showEmptyText();
        }
    }
}
