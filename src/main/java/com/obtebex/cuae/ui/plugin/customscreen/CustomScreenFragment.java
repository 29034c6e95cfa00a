package com.obtebex.cuae.ui.plugin.customscreen;

import android.net.Uri;
import android.os.Bundle;

import com.obtebex.cuae.dagger.ComponentHolder;
import com.obtebex.cuae.db.creditunion.customscreens.CustomScreenEntity;
import com.obtebex.cuae.processor.CustomScreenProcessor;
import com.obtebex.cuae.ui.base.webview.SimpleWebViewFragment;
import com.obtebex.cuae.util.PluginUtil;

import javax.inject.Inject;

/**
 * A stored custom screen (cuae://custom_screen/&lt;id&gt;): its HTML under its tab name.
 */
public class CustomScreenFragment extends SimpleWebViewFragment {

    public static final String TAG = CustomScreenFragment.class.getSimpleName();

    @Inject
    CustomScreenProcessor customScreenProcessor;

    private CustomScreenEntity screen;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri url = Uri.parse(getArguments().getString(PluginUtil.KEY_URL));
        screen = customScreenProcessor.getCustomScreen(Integer.parseInt(url.getLastPathSegment()));
        if (screen != null) {
            setTitle(screen.getTabName());
        }
    }

    @Override
    protected void injectDependencies() {
        ComponentHolder.getInstance().getApplicationComponent().inject(this);
    }

    @Override
    protected void fetchHtml() {
        if (screen == null) {
            showEmptyText();
            return;
        }
        setHtml(screen.getContent());
        loadWebView();
    }
}
