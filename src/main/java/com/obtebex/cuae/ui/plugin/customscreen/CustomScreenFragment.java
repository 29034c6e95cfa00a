/*
 * Shows one stored custom screen, found by the number at the end of the URL argument. onCreate
 * finds the screen and sets its title and whether it has a menu. onCreateLayout adds the optional
 * background image and, for browser-toolbar screens, a page client that refreshes the menu.
 * onCreateOptionsMenu then shows back and forward as the web view's history allows. fetchHtml
 * loads the stored content, or shows the empty text when no screen was found.
 */
package com.obtebex.cuae.ui.plugin.customscreen;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.obtebex.cuae.R;
import com.obtebex.cuae.dagger.ComponentHolder;
import com.obtebex.cuae.db.creditunion.customscreens.CustomScreenEntity;
import com.obtebex.cuae.processor.CustomScreenProcessor;
import com.obtebex.cuae.ui.base.webview.SimpleWebViewFragment;
import com.obtebex.cuae.util.PluginUtil;
import com.obtebex.cuae.util.ProgressWebViewClient;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;

/**
 * A stored custom screen (cuae://custom_screen/&lt;id&gt;): its HTML under its tab name, over its
 * background image if it has one, with back and forward in the toolbar if it shows the browser
 * toolbar.
 */
public class CustomScreenFragment extends SimpleWebViewFragment {

    public static final String TAG = CustomScreenFragment.class.getSimpleName();

    @Inject
    CustomScreenProcessor customScreenProcessor;

    private CustomScreenEntity screen;
    /**
     * The same web view the parent built, fetched again because the parent keeps its own reference
     * private.
     */
    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri url = Uri.parse(getArguments().getString(PluginUtil.KEY_URL));
        screen = customScreenProcessor.getCustomScreen(Integer.parseInt(url.getLastPathSegment()));
        if (screen != null) {
            setTitle(screen.getTabName());
            setHasOptionsMenu(screen.isShowBrowserToolbar());
        }
    }

    @Override
    public View onCreateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateLayout(inflater, container, savedInstanceState);
        webView = view.findViewById(R.id.webview);
        if (screen != null && !TextUtils.isEmpty(screen.getBackgroundImageUrl())) {
            // Made transparent so the background image behind the page shows through.
            webView.setBackgroundColor(Color.TRANSPARENT);
            Picasso.get().load(screen.getBackgroundImageUrl()).fit().centerCrop()
                    .into((ImageView) view.findViewById(R.id.background_image));
        }
        // Only screens with the browser toolbar get this client. It replaces the client the parent
        // set, and its super call keeps the parent's progress handling.
        if (screen != null && screen.isShowBrowserToolbar()) {
            // Back and forward are offered again for each page that finishes.
            webView.setWebViewClient(new ProgressWebViewClient(view.findViewById(R.id.progress)) {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Rebuilding the menu runs onCreateOptionsMenu again, which reads canGoBack
                    // and canGoForward for the page that just finished.
                    requireActivity().invalidateOptionsMenu();
                }
            });
        }
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.webview_credentials_menu, menu);
        // Back and forward show only when there is somewhere to go.
        menu.findItem(R.id.back).setVisible(webView != null && webView.canGoBack());
        menu.findItem(R.id.forward).setVisible(webView != null && webView.canGoForward());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Back and forward consume the tap here; any other item goes to the parent.
        if (item.getItemId() == R.id.back) {
            webView.goBack();
            return true;
        } else if (item.getItemId() == R.id.forward) {
            webView.goForward();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void injectDependencies() {
        ComponentHolder.getInstance().getApplicationComponent().inject(this);
    }

    @Override
    protected void fetchHtml() {
        // With no screen found, nothing is loaded and the empty text is shown instead.
        if (screen == null) {
            showEmptyText();
            return;
        }
        setHtml(screen.getContent());
        loadWebView();
    }
}
