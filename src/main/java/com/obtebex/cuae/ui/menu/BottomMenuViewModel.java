/*
 * Builds an Android bottom navigation menu from plugin entities. addNewItem adds plugin entries in
 * insertion order until the menu holds four items, addDrawerToggle adds the expand entry at the
 * order in buttonExpandOrder, and the check and uncheck methods control which entry shows as
 * selected. changeExpandButtonPriority only changes the order values, so it must run before any
 * item is added to have an effect. Icons load asynchronously through Picasso, and each pending
 * Target is kept in requestListeners until its load succeeds or fails, since Picasso holds targets
 * only weakly.
 */
package com.obtebex.cuae.ui.menu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.annimon.stream.Optional;
import com.obtebex.cuae.R;
import com.obtebex.cuae.db.creditunion.config.MobileAppSettingsEntity;
import com.obtebex.cuae.db.creditunion.plugins.PluginEntity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.List;

public class BottomMenuViewModel {

    /**
     * Item id given to the expand entry added by addDrawerToggle.
     */
    public static final int BUTTON_EXPAND_ID = 100;

    //holds the icon targets until their load has finished
    private List<Target> requestListeners = new ArrayList<>();
    private Menu menu;
    private Context context;
    /**
     * Order value for the next plugin item, post-incremented on each add, so the first item gets 0
     * unless changeExpandButtonPriority has set this to 1.
     */
    private int itemsCount = 0;

    /**
     * The default of 100 sorts the expand entry after plugin items, whose orders start at 0; 0
     * puts it first.
     */
    public int buttonExpandOrder = 100;

    public BottomMenuViewModel(Menu menu, Context context) {
        this.menu = menu;
        this.context = context;
    }

    public void addNewItem(PluginEntity pluginEntity) {
        // menu.size() counts every item, including the expand entry, so if the toggle was added
        // first only three plugin items fit.
        if (menu.size() < 4) {
            MenuItem menuItem = menu.add(Menu.NONE, pluginEntity.getId(), itemsCount++, pluginEntity.getName());
            menuItem.setTitleCondensed(pluginEntity.getName());
            // With a null icon URL the item is still added, but without an icon, and the error is
            // logged.
            Optional.ofNullable(pluginEntity.getIconURL()).executeIfPresent(url -> addIcon(menuItem, url)).executeIfAbsent(
                    () -> Log.e("ERROR", "PluginEntity - iconURL missing or null"));
        }
    }

    /**
     * When lastIconInMenu is false, the expand entry takes order 0 and plugin items start at 1, so
     * three plugins get orders 1, 2 and 3.
     */
    public void changeExpandButtonPriority(boolean lastIconInMenu) {
        if (!lastIconInMenu) {
            buttonExpandOrder = 0;
            itemsCount = 1;
        }
    }

    public void addDrawerToggle(MobileAppSettingsEntity mobileAppSettingsEntity) {
        if (mobileAppSettingsEntity.getHorizontalActionMenuIcon() != null) {
            MenuItem menuItem = menu.add(Menu.NONE, BUTTON_EXPAND_ID, buttonExpandOrder, "Home").setChecked(false);
            // The URL was null-checked just above, so Optional.of never throws here and the icon
            // load always starts.
            Optional.of(mobileAppSettingsEntity.getHorizontalActionMenuIcon()).executeIfPresent(url -> addIcon(menuItem, url));
        } else {
            MenuItem menuItem = menu.add(Menu.NONE, BUTTON_EXPAND_ID, buttonExpandOrder, "Home");
            menuItem.setIcon(R.drawable.ic_three_dots_horizontal);
        }
    }
    /**
     * Checks every item whose id matches; items that don't match are left as they are.
     */
    public void checkBottomMenuItemById(int currentPluginId) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem menuItem = menu.getItem(i);
            int id = menuItem.getItemId();
            if (currentPluginId == id) {
                menuItem.setChecked(true);
            }
        }
    }

    public void uncheckAllItems() {
        // On an exclusive-checkable item setChecked(false) checks it, so the group is made
        // non-exclusive while its items are cleared.
        menu.setGroupCheckable(Menu.NONE, true, false);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem menuItem = menu.getItem(i);
            menuItem.setChecked(false);
        }
        menu.setGroupCheckable(Menu.NONE, true, true);
    }

    private void addIcon(final MenuItem menuItem, String iconUrl) {
        //Loads the icon with Picasso and sets it on the menu item once the bitmap is ready.
        Target iconTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                menuItem.setIcon(new BitmapDrawable(context.getResources(), bitmap));
                // Dropping the target from the list ends the strong reference once the icon is
                // set, so finished targets don't pile up.
                requestListeners.remove(this);
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                requestListeners.remove(this);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        // The target is stored before into() because Picasso may call onBitmapLoaded synchronously
        // on a memory-cache hit; storing it afterwards would leave that target in the list for
        // good.
        requestListeners.add(iconTarget);
        Picasso.get().load(iconUrl).into(iconTarget);
    }
}
