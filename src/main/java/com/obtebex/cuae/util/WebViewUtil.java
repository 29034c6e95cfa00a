package com.obtebex.cuae.util;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * The settings every web view of the app shares.
 */
public class WebViewUtil {

    public static final String TAG = WebViewUtil.class.getSimpleName();

    /**
     * @param progressBar shown until the page loads (see ProgressWebViewClient); may be null
     */
    public static void setupWebViewSettings(WebView webView, ProgressBar progressBar, WebChromeClient chromeClient) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        webView.setWebChromeClient(chromeClient);
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }
}
