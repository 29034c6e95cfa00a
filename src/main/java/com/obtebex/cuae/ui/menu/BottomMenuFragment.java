/*
 * Shows a bottom navigation bar built from the plugins of all stored categories plus an expand
 * toggle, and starts a plugin when its item is picked. onAttach insists the host implements
 * LoadWebFragmentCallback, which plugin launches report to. onCreate injects dependencies and
 * caches the theme, onCreateView inflates and tints the bar, and onActivityCreated fills the menu
 * through BottomMenuViewModel, wires selection and picks a first item. fillBottomMenu records
 * whether the toggle comes first, and item clicks rely on that offset to map a menu position back
 * to a plugin. The host supplies the expand listener and drives checked state through the two
 * public delegating methods.
 */
package com.obtebex.cuae.ui.menu;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.annimon.stream.Stream;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.obtebex.cuae.R;
import com.obtebex.cuae.dagger.ComponentHolder;
import com.obtebex.cuae.db.creditunion.config.ConfigDao;
import com.obtebex.cuae.db.creditunion.config.MobileAppSettingsEntity;
import com.obtebex.cuae.db.creditunion.config.ThemeEntity;
import com.obtebex.cuae.db.creditunion.plugins.PluginEntity;
import com.obtebex.cuae.db.creditunion.plugins.PluginsDao;
import com.obtebex.cuae.interfaces.LoadWebFragmentCallback;
import com.obtebex.cuae.processor.PluginProcessor;
import com.obtebex.cuae.processor.SecurityConfigProcessor;
import com.obtebex.cuae.processor.ThemeProcessor;
import com.obtebex.cuae.util.PluginUtil;
import com.obtebex.cuae.util.SharedPreferencesUtil;

import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

public class BottomMenuFragment extends Fragment {

    public static final String TAG = BottomMenuFragment.class.getSimpleName();
    private BottomNavigationView navigationView;
    private LoadWebFragmentCallback callback;
    private ThemeEntity theme;

    private BottomMenuViewModel bottomMenuViewModel;

    private BottomMenuExpandListener bottomMenuExpandListener;

    /**
     * Flat list of plugins in category order; the index of each, plus the toggle offset, is
     * expected to equal its menu item's order.
     */
    private List<PluginEntity> menuPlugins;

    @SuppressWarnings("FieldCanBeLocal")
    private int minusOneIfActionMenuIsAtFirstPlace = 0;

    // region Injected Fields
    @Inject
    PluginsDao pluginsDao;
    @Inject
    PluginUtil pluginUtil;
    @Inject
    PluginProcessor pluginProcessor;
    @Inject
    ConfigDao configDao;
    @Inject
    SharedPreferencesUtil prefs;
    @Inject
    ThemeProcessor themeProcessor;
    @Inject
    SecurityConfigProcessor mSecurityConfigProcessor;

    // endregion

    // region Base Fragment Methods

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Make sure that container Activity implements the callback interface
            setCallback((LoadWebFragmentCallback) activity);
        } catch (ClassCastException e) {
            // Rethrows with a message naming the host, so a host that does not implement the
            // interface fails at attach time.
            throw new ClassCastException(activity.toString() + " must implement LoadWebFragmentCallback");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComponentHolder.getInstance().getApplicationComponent().inject(this);
        setTheme(getThemeProcessor().getTheme());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        navigationView = (BottomNavigationView) inflater.inflate(R.layout.fragment_bottom_menu, container, false);
        navigationView.setItemIconTintList(getColors());
        navigationView.setItemTextColor(getColors());
        return navigationView;
    }

    /**
     * ColorStateList uses the first state set that matches, so unchecked items get the primary
     * colour, checked ones the alternative colour, and the empty set is the fallback.
     */
    private ColorStateList getColors() {
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_checked},
                new int[]{android.R.attr.state_checked},
                new int[]{}
        };

        ThemeEntity configTheme = themeProcessor.getTheme();
        int[] colors = new int[]{
                configTheme.getPrimaryTextColor(),
                configTheme.getAlternativeTextColor(),
                configTheme.getPrimaryTextColor()
        };

        return new ColorStateList(states, colors);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        menuPlugins = getBottomMenuPlugins();
        // The view model writes straight into the inflated bar's menu, so it can only be created
        // after onCreateView.
        bottomMenuViewModel = new BottomMenuViewModel(navigationView.getMenu(), getContext());
        fillBottomMenu();

        navigationView.setOnNavigationItemSelectedListener(this::onNavigationItemSelected);
        // Uses the theme cached in onCreate.
        Objects.requireNonNull(getView()).setBackgroundColor(getTheme().getToolbarColor());

        setupSelectedItem();
    }

    // endregion

    // region Setup Menu Items


    private void setupSelectedItem() {
        PluginEntity startupPlugin = pluginProcessor.getStartupPlugin();

        if (startupPlugin != null) {
            try {
                // Uses the startup plugin's id as the menu item id; any exception falls back to
                // the middle item.
                navigationView.setSelectedItemId(startupPlugin.getId());
            } catch (Exception e) {
                Log.e(TAG, "Error selecting first item on BottomNavView", e);
                setItemInTheMiddleSelected();
            }
        } else {
            setItemInTheMiddleSelected();
        }
    }

    private void setItemInTheMiddleSelected() {
        int totalSize = navigationView.getMenu().size();
        if (totalSize > 0) {
            // Integer division picks the middle, or the upper of the two middles: 5 items give
            // index 2, 4 items give index 2 as well.
            int middlePosition = totalSize / 2;
            int middleItemId = navigationView.getMenu().getItem(middlePosition).getItemId();
            navigationView.setSelectedItemId(middleItemId);
        }
    }


    private List<PluginEntity> getBottomMenuPlugins() {
        return Stream.of(pluginsDao.getAllCategories())
                .flatMap(entity -> Stream.of(entity.getPluginList())).toList();
    }

    private void fillBottomMenu() {
        MobileAppSettingsEntity mobileAppSettings = configDao.getMobileAppSettings();

        boolean lastIconInMenu = false;
        // The setting is a nullable Boolean; null counts as false, which puts the toggle first.
        if (mobileAppSettings.isLastHorizontalActionMenuIcon() != null) {
            lastIconInMenu = mobileAppSettings.isLastHorizontalActionMenuIcon();
        }

        if (lastIconInMenu) {
            minusOneIfActionMenuIsAtFirstPlace = 0;
        } else {
            minusOneIfActionMenuIsAtFirstPlace = 1;
        }

        // The toggle's position is set before plugins are added, and the drawer toggle itself is
        // added after all of them.
        bottomMenuViewModel.changeExpandButtonPriority(lastIconInMenu);
        Stream.of(menuPlugins).forEach(bottomMenuViewModel::addNewItem);
        bottomMenuViewModel.addDrawerToggle(mobileAppSettings);
    }

    // endregion

    // region Methods for communication between activities

    public void checkBottomMenuItemById(int checkItemId) {
        bottomMenuViewModel.checkBottomMenuItemById(checkItemId);
    }

    public void uncheckAllItems() {
        bottomMenuViewModel.uncheckAllItems();
    }

    // endregion

    // region Private Helper Methods

    private boolean onNavigationItemSelected(MenuItem item) {
        // Reselecting the checked item does nothing and keeps it selected.
        if (item.isChecked()) {
            return true;
        } else if (item.getItemId() == BottomMenuViewModel.BUTTON_EXPAND_ID) {
            // expand toggle item
            bottomMenuExpandListener.toggle();
            // Returning false leaves the toggle unselected, so the current plugin item stays
            // highlighted.
            return false;
        }

        // With the toggle first the offset is 1, so an item of order 3 maps to menuPlugins index
        // 2; with the toggle last, order 3 maps to index 3.
        PluginEntity plugin = menuPlugins.get(item.getOrder() - minusOneIfActionMenuIsAtFirstPlace);
        getPluginUtil().startPlugin(getActivity(), plugin.getUrl(), plugin.getName(),
                "toolbar", getCallback(), false);

        return true;
    }

    private LoadWebFragmentCallback getCallback() {
        return callback;
    }

    private void setCallback(LoadWebFragmentCallback callback) {
        this.callback = callback;
    }

    private ThemeProcessor getThemeProcessor() {
        return themeProcessor;
    }

    private ThemeEntity getTheme() {
        return theme;
    }

    private void setTheme(ThemeEntity theme) {
        this.theme = theme;
    }

    private PluginUtil getPluginUtil() {
        return pluginUtil;
    }

    void setSecurityConfigProcessor(SecurityConfigProcessor securityConfigProcessor) {
        mSecurityConfigProcessor = securityConfigProcessor;
    }

    /**
     * Must be set before the toggle item is tapped, as onNavigationItemSelected calls it without a
     * null check.
     */
    public void setBottomMenuExpandListener(BottomMenuExpandListener bottomMenuExpandListener) {
        this.bottomMenuExpandListener = bottomMenuExpandListener;
    }

    private float dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }

    // endregion

    public interface BottomMenuExpandListener {
        void toggle();
    }

}
