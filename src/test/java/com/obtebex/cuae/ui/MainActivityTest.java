/*
 * Drives the app through Robolectric against StandInServers, which run for the whole class. The
 * tests check that launch builds the bottom bar and the grouped full menu, that full-menu rows and
 * bottom items open plugin screens, and that a launch with no network falls back to the stored
 * menu and settings. The static helpers are also called from the other UI tests in this package.
 * `start` launches and waits for the bottom menu, `open` clicks a named plugin in the full menu,
 * and `waitFor` polls while advancing the main looper clock. All tests read the plugin and config
 * rows stored in the app database, so the second test edits those rows before it launches.
 */
package com.obtebex.cuae.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.obtebex.cuae.R;
import com.obtebex.cuae.adapter.plugins.item.PluginItem;
import com.obtebex.cuae.dagger.ComponentHolder;
import com.obtebex.cuae.db.creditunion.config.ConfigDao;
import com.obtebex.cuae.db.creditunion.config.MobileAppSettingsEntity;
import com.obtebex.cuae.db.creditunion.plugins.CategoryEntity;
import com.obtebex.cuae.db.creditunion.plugins.PluginEntity;
import com.obtebex.cuae.db.creditunion.plugins.PluginsDao;
import com.obtebex.cuae.plugin.Plugin;
import com.obtebex.cuae.plugin.PluginMapper;
import com.obtebex.cuae.stubs.StandInServers;
import com.obtebex.cuae.ui.base.webview.SimpleWebViewFragment;
import com.obtebex.cuae.ui.menu.BottomMenuViewModel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Page the Rates plugin loads from the local server. `assertShows` compares it with the web
     * view's last loaded URL.
     */
    private static final String RATES = "http://localhost:8180/pages/rates.html";

    @BeforeClass
    public static void startServers() throws Exception {
        // Started once for the class, because every test launches the app and expects the
        // manifest's plugins in its menus.
        StandInServers.start();
    }

    @AfterClass
    public static void stopServers() {
        StandInServers.stop();
    }

    @Test
    public void theStartBuildsBothMenusFromTheManifestAndTheFullMenuOpensAPlugin() throws Exception {
        // `start` returns only once the bottom menu's expand button exists, so the bar is already
        // filled here.
        MainActivity activity = start();
        // The manifest's startup plugin (Loan Calculator) has opened and titled the toolbar.
        assertEquals("Auto Loan Calculator", activity.getSupportActionBar().getTitle());
        BottomNavigationView bar = bar(activity);
        // The bottom bar holds the manifest's bottom items in order, then Home. Rates has no
        // bottom item, so it is absent.
        assertEquals("[Online Banking, Mobile Deposit, Web Deposit, Loan Calculator, Home]", titles(bar.getMenu()).toString());
        // The manifest's startup plugin (Loan Calculator) is selected.
        assertEquals(14, bar.getSelectedItemId());

        View fullMenu = activity.findViewById(R.id.menu_container);
        // The expand button is found on the bar by BottomMenuViewModel's id. One click shows the
        // full menu container, and the next click hides it again.
        bar.findViewById(BottomMenuViewModel.BUTTON_EXPAND_ID).performClick();
        assertEquals(View.VISIBLE, fullMenu.getVisibility());
        ListView list = activity.findViewById(R.id.menu_list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            Object row = list.getItemAtPosition(i);
            // The adapter mixes PluginItem rows with CategoryEntity header rows. Headers get a "#
            // " prefix, so the list shows each category followed by its plugins.
            rows.add(row instanceof PluginItem ? ((PluginItem) row).getPlugin().getName() : "# " + ((CategoryEntity) row).getName());
        }
        assertEquals("[# Banking, Online Banking, Mobile Deposit, Web Deposit, Loan Calculator, Rates, # Community, Welcome, Specials, "
                + "Social Media, Shared Networks, Contact Us, # About, About Us, Security, Terms of Use, Settings]", rows.toString());
        bar.findViewById(BottomMenuViewModel.BUTTON_EXPAND_ID).performClick();
        assertEquals(View.GONE, fullMenu.getVisibility());

        // The menu is reopened so the row click comes from a visible list. Choosing a row must
        // also close the container, as checked just after.
        bar.findViewById(BottomMenuViewModel.BUTTON_EXPAND_ID).performClick();
        // `rows` was built in adapter order, so `indexOf` gives the adapter position of Rates.
        list.performItemClick(null, rows.indexOf("Rates"), 0);
        assertShows(activity, RATES, "Rates");
        assertEquals(View.GONE, fullMenu.getVisibility());
        // Rates has no bottom item: none stays checked, so the calculator's item opens it again.
        for (int i = 0; i < bar.getMenu().size(); i++) {
            assertFalse(bar.getMenu().getItem(i).isChecked());
        }
        // Item 14 (the calculator, selected at start) can reopen its plugin only because nothing
        // stayed checked. The idle runs the fragment transaction before the title is read.
        bar.findViewById(14).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Auto Loan Calculator", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void withoutNetworkItStartsFromTheStoredMenuAndSettingsOnTheMiddleItemAndABottomItemOpensItsPlugin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Fills the database from the manifest while the servers still run, so stored rows exist
        // once they stop.
        ComponentHolder.getInstance().getApplicationComponent().pluginWebService().fetchManifest(app, 1);
        ConfigDao configDao = ComponentHolder.getInstance().getApplicationComponent().database().configDao();
        MobileAppSettingsEntity settings = configDao.getMobileAppSettings();
        // Stored settings now ask for the full menu at startup, which the visible menu container
        // confirms after launch.
        settings.setShowMenuOnStartUp(true);
        configDao.updateMobileAppSettings(settings);
        PluginsDao pluginsDao = ComponentHolder.getInstance().getApplicationComponent().database().pluginsDao();
        List<CategoryEntity> categories = pluginsDao.getAllCategories();
        for (CategoryEntity category : categories) {
            for (PluginEntity plugin : category.getPluginList()) {
                // With no startup plugin left, nothing opens first, and the middle bottom item (id
                // 12) ends up selected.
                plugin.setStartup(false);
                // Plugin 15 (Rates) gets position -1, which puts it first on the bar; the others
                // keep their positions.
                plugin.setPosition(plugin.getId() == 15 ? -1 : plugin.getPosition());
            }
        }
        pluginsDao.updateCategories(categories);
        // Stopping the servers makes the launch run offline. The finally block restarts them
        // because the servers are shared by the whole class.
        StandInServers.stop();
        try {
            MainActivity activity = start();
            BottomNavigationView bar = bar(activity);
            assertEquals("[Rates, Online Banking, Mobile Deposit, Web Deposit, Home]", titles(bar.getMenu()).toString());
            assertEquals(12, bar.getSelectedItemId());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.menu_container).getVisibility());

            bar.findViewById(15).performClick();
            assertShows(activity, RATES, "Rates");
            // Unlike a full-menu choice, clicking a bottom item leaves that item selected.
            assertEquals(15, bar.getSelectedItemId());
        } finally {
            StandInServers.start();
        }
    }

    @Test
    public void everyPluginOfTheManifestOpensItsScreenFromTheFullMenu() throws Exception {
        MainActivity activity = start();
        List<PluginEntity> plugins = new ArrayList<>();
        for (CategoryEntity category : ComponentHolder.getInstance().getApplicationComponent().database().pluginsDao().getAllCategories()) {
            plugins.addAll(category.getPluginList());
        }
        // Fourteen plugins across all categories, the same as the non-header rows of the full menu
        // in the first test.
        assertEquals(14, plugins.size());
        for (PluginEntity plugin : plugins) {
            Fragment screen = open(activity, plugin.getName());
            Plugin mapped = PluginMapper.getPlugin(plugin.getUrl().getHost());
            String expected = !"cuae".equals(plugin.getUrl().getScheme()) ? "SimpleWebViewFragment"
                    : mapped == null ? "NoSecurityFragment" : mapped.getTargetClass().getSimpleName();
            // The plugin name is the assertion message, so a failure names the plugin whose screen
            // was wrong.
            assertEquals(plugin.getName(), expected, screen.getClass().getSimpleName());
            // The screen must be both resumed and shown, not merely added to the fragment manager.
            assertTrue(plugin.getName(), screen.isResumed() && screen.getView().isShown());
        }
    }

    /** Launches the launcher activity, as the device does, and waits until its bottom menu is built. */
    static MainActivity start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Acquiring a client for every provider the package declares makes Robolectric create
        // those providers before the activity starts.
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            app.getContentResolver().acquireContentProviderClient(provider.authority);
        }
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The launcher activity is resolved from the manifest, as the device would do.
        // `asSubclass` then fails with ClassCastException unless it is MainActivity or a subclass.
        String name = app.getPackageManager().queryIntentActivities(launcher, 0).get(0).activityInfo.name;
        // `setup` takes the activity through create, start, resume and visible.
        MainActivity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(MainActivity.class), launcher.setClassName(app, name)).setup().get();
        // The bottom menu is built asynchronously, and its expand button appears only once
        // building is done.
        waitFor(() -> activity.findViewById(BottomMenuViewModel.BUTTON_EXPAND_ID) != null);
        return activity;
    }

    /** Opens the plugin of that name from the full menu, as a member does, and returns its screen. */
    static Fragment open(MainActivity activity, String name) {
        activity.findViewById(BottomMenuViewModel.BUTTON_EXPAND_ID).performClick();
        ListView menu = activity.findViewById(R.id.menu_list);
        for (int i = 0; i < menu.getCount(); i++) {
            Object row = menu.getItemAtPosition(i);
            if (row instanceof PluginItem && ((PluginItem) row).getPlugin().getName().equals(name)) {
                // There is no break, so every row with that name is clicked. If no row matches,
                // nothing is clicked and the current screen is returned unchanged.
                menu.performItemClick(null, i, 0);
            }
        }
        // Idling runs the pending fragment transaction, so `getCurrentFragment` returns the new
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getCurrentFragment();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 400 rounds of 25 ms, about ten seconds. The sleep lets background threads
        // progress, and `idleFor` runs main-thread tasks due in the same window.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            // Advances the clock too, for Picasso's delayed batches.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
        // Asserting once more makes a timeout fail here rather than later in the caller.
        assertTrue(condition.getAsBoolean());
    }

    private static BottomNavigationView bar(MainActivity activity) {
        return activity.findViewById(R.id.bottom_navigation);
    }

    private static List<CharSequence> titles(Menu menu) {
        List<CharSequence> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            titles.add(menu.getItem(i).getTitle());
        }
        return titles;
    }

    private static void assertShows(MainActivity activity, String url, String title) {
        shadowOf(Looper.getMainLooper()).idle();
        // Casts whatever fills the content container; a screen that is not a SimpleWebViewFragment
        // fails with ClassCastException.
        SimpleWebViewFragment screen = (SimpleWebViewFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
        // The WebView shadow records `loadUrl` calls instead of fetching pages, so the last loaded
        // URL is what gets compared.
        assertEquals(url, shadowOf((WebView) screen.getView().findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals(title, activity.getSupportActionBar().getTitle());
    }
}
