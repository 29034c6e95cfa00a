/*
 * Base of every screen here that needs injected helpers: onCreate fills the injected fields from
 * the application component, onCreateView hands layout building to the subclass's onCreateLayout,
 * and onStart reports a screen view under the subclass's title. Subclasses reach the theme and the
 * plugin web service through getTheme and getPluginService.
 */
package com.obtebex.cuae.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.obtebex.cuae.dagger.ComponentHolder;
import com.obtebex.cuae.db.creditunion.config.ThemeEntity;
import com.obtebex.cuae.processor.ThemeProcessor;
import com.obtebex.cuae.webservice.PluginWebService;

import javax.inject.Inject;

/**
 * Base of the plugin screens: builds the layout through onCreateLayout, reads the theme and reports
 * each start to analytics under getAnalyticsTitle().
 */
public abstract class BaseFragment extends Fragment {

    @Inject
    ThemeProcessor themeProcessor;
    @Inject
    Tracker tracker;

    private boolean showAds = true;

    public abstract View onCreateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract String getAnalyticsTitle();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate. The injected fields stay null until here, so getTheme and
        // onStart both depend on onCreate having run first.
        ComponentHolder.getInstance().getApplicationComponent().inject(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateLayout(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sent on every start, so a screen the user returns to is reported again. A null title
        // from the subclass is passed on unchanged.
        tracker.setScreenName(getAnalyticsTitle());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    protected ThemeEntity getTheme() {
        return themeProcessor.getTheme();
    }

    protected PluginWebService getPluginService() {
        // Looked up from the application component on each call rather than injected into a field.
        return ComponentHolder.getInstance().getApplicationComponent().pluginWebService();
    }

    /**
     * Whether the screen may show advertisements; the app has none to show yet.
     */
    protected void setShowAds(boolean showAds) {
        this.showAds = showAds;
    }
}
