/*
 * Shows one web page or one HTML string. onCreateLayout wires the web view to a progress bar, and
 * onViewCreated sets the toolbar title and calls fetchHtml, which by default loads the URL from
 * the arguments. Subclasses override fetchHtml to call setHtml and then loadWebView, or
 * showEmptyText when there is nothing to show. The title set by then names both the toolbar and
 * the analytics screen.
 */
package com.obtebex.cuae.ui.base.webview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.obtebex.cuae.R;
import com.obtebex.cuae.ui.base.BaseFragment;
import com.obtebex.cuae.util.PluginUtil;
import com.obtebex.cuae.util.ProgressWebViewClient;
import com.obtebex.cuae.util.TitleUtil;
import com.obtebex.cuae.util.WebViewUtil;

/**
 * The app's web view: shows the page of the URL in its arguments (see PluginUtil). Screens that
 * show their own HTML override fetchHtml and call setHtml and loadWebView, or showEmptyText.
 */
public class SimpleWebViewFragment extends BaseFragment {

    public static final String TAG = SimpleWebViewFragment.class.getSimpleName();

    private String title;
    private String html;
    private WebView webView;
    private ProgressBar progressBar;
    private View emptyText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after the base injection, inside super.onCreate of any subclass. A subclass can
        // therefore use its injected fields right after its own super.onCreate call.
        injectDependencies();
        if (getArguments() != null) {
            setTitle(getArguments().getString(PluginUtil.KEY_TITLE));
        }
    }

    @Override
    public View onCreateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_simple_webview, container, false);
        webView = view.findViewById(R.id.webview);
        progressBar = view.findViewById(R.id.progress);
        emptyText = view.findViewById(R.id.empty_text);
        WebViewUtil.setupWebViewSettings(webView, progressBar, new WebChromeClient());
        webView.setWebViewClient(new ProgressWebViewClient(progressBar));
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Done here rather than in onCreate, so the toolbar shows any title a subclass's onCreate
        // set after the arguments were read.
        TitleUtil.setToolbarTitle(getActivity(), title);
        fetchHtml();
    }

    protected void fetchHtml() {
        webView.loadUrl(getArguments().getString(PluginUtil.KEY_URL));
    }

    /**
     * Called in onCreate, for subclasses with fields to inject.
     */
    protected void injectDependencies() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public void loadWebView() {
        // Shows whatever setHtml last stored. With no base URL, relative links in the HTML have
        // nothing to resolve against.
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    public void showEmptyText() {
        progressBar.setVisibility(View.GONE);
        webView.setVisibility(View.GONE);
        emptyText.setVisibility(View.VISIBLE);
    }

    @Override
    public String getAnalyticsTitle() {
        return title;
    }
}
