/*
 * Shows the plugin categories as a themed list and launches the plugin the user taps. onAttach
 * takes both callbacks from the host activity, onCreate injects dependencies and reads the theme,
 * and onCreateView inflates the ListView. onActivityCreated then loads the categories from
 * pluginsDao, binds them to a PluginsAdapter and stores two thumbprint-login toggles in
 * preferences. The toggles depend on whether the first category holds a mobile-banking or a
 * remote-deposit plugin. A tap on a plugin row starts it through PluginUtil and then reports the
 * plugin id through MenuItemSelectedCallback.
 */
package com.obtebex.cuae.ui.menu;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.obtebex.cuae.R;
import com.obtebex.cuae.adapter.plugins.PluginsAdapter;
import com.obtebex.cuae.adapter.plugins.item.PluginItem;
import com.obtebex.cuae.dagger.ComponentHolder;
import com.obtebex.cuae.db.creditunion.config.ThemeEntity;
import com.obtebex.cuae.db.creditunion.plugins.CategoryEntity;
import com.obtebex.cuae.db.creditunion.plugins.PluginEntity;
import com.obtebex.cuae.db.creditunion.plugins.PluginsDao;
import com.obtebex.cuae.interfaces.LoadWebFragmentCallback;
import com.obtebex.cuae.model.enums.DisplayOn;
import com.obtebex.cuae.plugin.PluginMapper;
import com.obtebex.cuae.processor.SecurityConfigProcessor;
import com.obtebex.cuae.processor.ThemeProcessor;
import com.obtebex.cuae.util.PluginUtil;
import com.obtebex.cuae.util.SharedPreferencesUtil;

import java.util.List;

import javax.inject.Inject;

public class MenuListFragment extends Fragment implements AdapterView.OnItemClickListener {

    public static final String TAG = MenuListFragment.class.getSimpleName();

    private ListView menuListView;
    private ThemeEntity theme;
    private LoadWebFragmentCallback callback;
    private MenuItemSelectedCallback menuItemSelectedCallback;

    @Inject ThemeProcessor themeProcessor;
    @Inject SharedPreferencesUtil prefs;
    @Inject PluginUtil pluginUtil;
    @Inject SecurityConfigProcessor mSecurityConfigProcessor;
    @Inject PluginsDao pluginsDao;

    public MenuListFragment() {
        // Empty
    }

    /**
     * The host activity must implement both LoadWebFragmentCallback and MenuItemSelectedCallback;
     * a failed cast of either is rethrown as a ClassCastException naming the activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            setCallback((LoadWebFragmentCallback) activity);
            setMenuItemSelectedCallback((MenuItemSelectedCallback) activity);
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement LoadWebFragmentCallback");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before the theme lookup, since themeProcessor is an injected field
        // and is null until then.
        ComponentHolder.getInstance().getApplicationComponent().inject(this);
        setTheme(getThemeProcessor().getTheme());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu, container, false);
        // The inflated root is cast straight to ListView, so fragment_menu's root view must be a
        // ListView.
        setMenuListView((ListView) view);
        getMenuListView().setBackgroundColor(getResources().getColor(android.R.color.transparent));

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        List<CategoryEntity> categories = pluginsDao.getAllCategories();

        getMenuListView().setAdapter(new PluginsAdapter(categories, getTheme()));
        getMenuListView().setOnItemClickListener(this);
        // With no categories both preference writes are skipped, so any values stored earlier stay
        // in place.
        if (!categories.isEmpty()) {
            // Only the first category is scanned, so a mobile-banking plugin that exists only in a
            // later category does not enable the account toggle.
            CategoryEntity mainMenu = categories.get(0);
            List<PluginEntity> pluginsList = mainMenu.getPluginList();
            // Sets the values used on ThumbPrint ID login - checks to see if the user has external account access or remote deposit
            boolean externalAccess = checkForAccountAccess(pluginsList);
            prefs.setThumbprintIDAccountToggleEnabled(externalAccess);
            boolean remoteDeposit = checkForRemoteDeposit(pluginsList);
            prefs.setThumbprintIDDepositToggleEnabled(remoteDeposit);
        }

        // getView() is non-null here because onCreateView returned the inflated view.
        getView().setBackgroundColor(getTheme().getToolbarColor());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        // Rows that are not PluginItem, such as other adapter row types, ignore the click.
        if (item instanceof PluginItem) {
            PluginEntity plugin = ((PluginItem) item).getPlugin();
            getPluginUtil().startPlugin(
                    getActivity(),
                    plugin.getUrl(),
                    plugin.getName(),
                    "toolbar",
                    getCallback(),
                    false
            );
            // Checked for null because the public setter can replace or clear the callback after
            // onAttach.
            if (menuItemSelectedCallback != null) {
                menuItemSelectedCallback.onMenuItemSelected(plugin.getId());
            }
        }
    }


    /**
     * Tells whether any plugin in the list resolves to the mobile-banking plugin type.
     */
    private boolean checkForAccountAccess(List<PluginEntity> pluginList) {
        return containsPlugin(pluginList, PluginMapper.PluginEnum.MOBILE_BANKING);
    }

    private boolean checkForRemoteDeposit(List<PluginEntity> pluginList) {
        return containsPlugin(pluginList, PluginMapper.PluginEnum.REMOTE_DEPOSIT);
    }

    /**
     * Returns true on the first plugin whose URL host contains the type string, so a host that
     * merely includes it also matches. An empty list, or URLs outside the plugin scheme, give
     * false.
     */
    private boolean containsPlugin(List<PluginEntity> pluginList, PluginMapper.PluginEnum plugin) {
        for (PluginEntity entity : pluginList) {
            String type = getPluginUrlType(entity);
            if (type != null && type.contains(plugin.getPluginType())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The settings entry is appended to the last category's list in place, and nothing is added
     * when there are no categories. The second setIconURL call replaces the null set first.
     */
    private void addSettingsMenuOption(List<CategoryEntity> categories) {
        PluginEntity settingsPlugin = new PluginEntity();
        settingsPlugin.setIconURL(null);
        settingsPlugin.setDisplayOn(DisplayOn.BOTH);
        settingsPlugin.setIconURL("");
        settingsPlugin.setUrl(Uri.parse("cuae://settings"));
        settingsPlugin.setName(getString(R.string.settings));
        if (categories.size() > 0) {
            categories.get(categories.size()-1).getPluginList().add(settingsPlugin);
        }
    }

    /**
     * Returns the URI host only when the scheme equals the plugin_schema string resource, and null
     * otherwise. getContext() needs the fragment to be attached.
     */
    private String getPluginUrlType(PluginEntity plugin) {
        Uri uri = plugin.getUrl();
        if (uri != null && uri.getScheme() != null
                && uri.getScheme().equals(getContext().getString(R.string.plugin_schema))) {
            return uri.getHost();
        }
        return null;
    }
    private ListView getMenuListView() {
        return menuListView;
    }

    private void setMenuListView(ListView menuListView) {
        this.menuListView = menuListView;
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

    /**
     * Allow inspection of the state of the security configuration
     *
     * @return Object operating as model of current state of the security configuration
     */
    private SecurityConfigProcessor getSecurityConfigProcessor() {
        return mSecurityConfigProcessor;
    }

    /**
     * Allows injection of security configuration processor model used for inspection and modification
     *
     * @param processor Security configuration model injection
     */
    void setSecurityConfigProcessor(SecurityConfigProcessor processor) {
        mSecurityConfigProcessor = processor;
    }

    /**
     * The id passed is PluginEntity.getId(), the same value BottomMenuViewModel uses as a menu
     * item id.
     */
    public interface MenuItemSelectedCallback {
        void onMenuItemSelected(int id);
    }

    public void setMenuItemSelectedCallback(MenuItemSelectedCallback menuItemSelectedCallback) {
        this.menuItemSelectedCallback = menuItemSelectedCallback;
    }


}
