/*
 * Runs the app's single screen host. onCreate colours the toolbar from stored settings and, on a
 * fresh start only, runs ManifestTask; when the task ends, showStart builds the full and bottom
 * menus from whatever manifest is stored. Plugin screens and the remote-deposit flow all pass
 * through loadFragment into the content container, and each load hides the full menu, which the
 * bottom menu's expand item toggles. Activity results go to the current screen and to any form
 * field waiting on one. A language change clears the back stack and reruns the manifest load.
 */
package com.obtebex.cuae.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obtebex.cuae.R;
import com.obtebex.cuae.async.ManifestTask;
import com.obtebex.cuae.dagger.ComponentHolder;
import com.obtebex.cuae.db.creditunion.config.MobileAppSettingsEntity;
import com.obtebex.cuae.db.creditunion.config.ThemeEntity;
import com.obtebex.cuae.db.creditunion.languages.LanguagesDao;
import com.obtebex.cuae.interfaces.LoadWebFragmentCallback;
import com.obtebex.cuae.interfaces.OnBackPressedListener;
import com.obtebex.cuae.model.Manifest;
import com.obtebex.cuae.model.cachet.Transaction;
import com.obtebex.cuae.processor.MobileAppSettingsProcessor;
import com.obtebex.cuae.processor.ThemeProcessor;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.ui.base.RoboAppCompatActivity;
import com.obtebex.cuae.ui.menu.BottomMenuFragment;
import com.obtebex.cuae.ui.menu.MenuListFragment;
import com.obtebex.cuae.ui.plugin.remotedeposit.BaseRDCFragment;
import com.obtebex.cuae.ui.plugin.remotedeposit.RDCAccountsFragment;
import com.obtebex.cuae.ui.plugin.remotedeposit.RDCDepositFragment;
import com.obtebex.cuae.ui.plugin.remotedeposit.RDCHelpFragment;
import com.obtebex.cuae.ui.plugin.remotedeposit.RDCHistoryFragment;
import com.obtebex.cuae.ui.plugin.remotedeposit.RDCMenuFragment;
import com.obtebex.cuae.ui.plugin.remotedeposit.RDCSignupFragment;
import com.obtebex.cuae.ui.plugin.remotedeposit.RDCTransactionDetailFragment;
import com.obtebex.cuae.ui.plugin.settings.LanguageFragment;
import com.obtebex.cuae.ui.plugin.settings.SettingsFragment;
import com.obtebex.cuae.ui.view.form.AbstractFormComponentView;
import com.obtebex.cuae.ui.view.form.FormComponentParent;
import com.obtebex.cuae.util.AsyncTask;
import com.obtebex.cuae.util.SharedPreferencesUtil;
import com.obtebex.cuae.util.TitleUtil;
import com.obtebex.cuae.webservice.PluginWebService;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;

import javax.inject.Inject;

/**
 * The app's one activity: fetches the manifest, then shows the toolbar, the current plugin's
 * screen, the bottom menu and, over the screen, the full menu that the bottom menu's expand item
 * opens and closes.
 */
public class MainActivity extends RoboAppCompatActivity implements LoadWebFragmentCallback,
        MenuListFragment.MenuItemSelectedCallback, BottomMenuFragment.BottomMenuExpandListener,
        BaseRDCFragment.RDCCallback, SettingsFragment.SettingsCallback,
        FormComponentParent {

    public static final String TAG = MainActivity.class.getSimpleName();

    @Inject
    SharedPreferencesUtil prefs;
    @Inject
    PluginWebService pluginService;
    @Inject
    LanguagesDao languagesDao;
    @Inject
    ThemeProcessor themeProcessor;
    @Inject
    MobileAppSettingsProcessor mobileAppSettingsProcessor;

    private Toolbar toolbar;
    private View menuContainer;
    // Picasso holds its targets weakly.
    private Target iconTarget;
    // The form field waiting for the result of the activity it started.
    private AbstractFormComponentView<?> formRequester;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come first, because showToolbar below already uses the processors.
        ComponentHolder.getInstance().getApplicationComponent().inject(this);
        setContentView(R.layout.activity_main);
        toolbar = findViewById(R.id.toolbar);
        menuContainer = findViewById(R.id.menu_container);
        setSupportActionBar(toolbar);
        // The first pass uses the stored theme or the default colours and any stored title. It
        // runs again once the manifest arrives.
        showToolbar();
        // On recreation the fragment manager restores the menus and the screen itself, so fetching
        // again would rebuild them for no reason.
        if (savedInstanceState == null) {
            loadManifest();
        }
    }

    /**
     * Fetches the manifest in the selected language, then shows the menus from what is stored:
     * the new manifest, or the last one when the fetch fails.
     */
    protected void loadManifest() {
        new ManifestTask(getApplicationContext(), prefs, pluginService, languagesDao, prefs.getSelectedLanguageId()) {
            @Override
            protected void onPostExecute(RestMethodResult<Manifest> result) {
                // The task may finish after the activity is gone, and committing fragments then
                // would fail.
                if (!isDestroyed()) {
                    showStart();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void showStart() {
        MobileAppSettingsEntity settings = mobileAppSettingsProcessor.getMobileAppSettings();
        // There is no manifest yet, because none was ever stored and this fetch failed, so no
        // menus are built.
        if (settings == null) {
            return;
        }
        // This runs again so the title and icon reflect the newly stored settings.
        showToolbar();
        // The bottom menu starts the startup plugin as it is built; the full menu then shows over
        // it if the settings say so.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.menu_container, new MenuListFragment(), MenuListFragment.TAG)
                .replace(R.id.bottom_menu, new BottomMenuFragment(), BottomMenuFragment.TAG)
                .commitNowAllowingStateLoss();
        // The menu container starts hidden or shown according to the manifest's flag, after the
        // startup plugin has loaded beneath it.
        menuContainer.setVisibility(settings.isShowMenuOnStartUp() ? View.VISIBLE : View.GONE);
    }

    private void showToolbar() {
        ThemeEntity theme = themeProcessor.getTheme();
        toolbar.setBackgroundColor(theme.getToolbarColor());
        toolbar.setTitleTextColor(theme.getPrimaryTextColor());
        MobileAppSettingsEntity settings = mobileAppSettingsProcessor.getMobileAppSettings();
        if (settings == null) {
            return;
        }
        // This point is reached only once settings exist, because before the first manifest only
        // the colours apply.
        TitleUtil.setToolbarTitle(this, settings.getTitle());
        if (!TextUtils.isEmpty(settings.getAppIcon())) {
            // The target is kept in a field so it lives until Picasso delivers the bitmap.
            iconTarget = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    // The right inset adds a gap between the logo and the title. A failed load
                    // leaves the toolbar without a logo.
                    toolbar.setLogo(new InsetDrawable(new BitmapDrawable(getResources(), bitmap), 0, 0,
                            getResources().getDimensionPixelSize(R.dimen.toolbar_icon_margin), 0));
                }

                @Override
                public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                }
            };
            Picasso.get().load(settings.getAppIcon())
                    .resizeDimen(R.dimen.toolbar_icon_size, R.dimen.toolbar_icon_size).into(iconTarget);
        }
    }

    @Override
    public void onAttachFragment(@NonNull Fragment fragment) {
        super.onAttachFragment(fragment);
        // This runs for every attach, including menus restored after recreation, so the expand
        // listener is always reconnected to the new activity.
        if (fragment instanceof BottomMenuFragment) {
            ((BottomMenuFragment) fragment).setBottomMenuExpandListener(this);
        }
    }

    @Override
    public void loadFragment(Fragment fragment, String tag, boolean addToBackStack) {
        // This hides the full menu so the new screen is visible, whichever screen asked for it.
        menuContainer.setVisibility(View.GONE);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, fragment, tag);
        if (addToBackStack) {
            // The tag doubles as the back-stack entry name. Without this, back skips past the
            // replaced screen.
            transaction.addToBackStack(tag);
        }
        // The commit is asynchronous, so getCurrentFragment may still return the old screen until
        // it runs.
        transaction.commit();
    }

    /**
     * A plugin opened from the full menu: its bottom item, if it has one, is the one checked.
     */
    @Override
    public void onMenuItemSelected(int id) {
        // There is no null check, so this relies on the bottom menu being attached. showStart adds
        // it in the same transaction as the full menu that reports the selection.
        BottomMenuFragment bottomMenu = (BottomMenuFragment) getSupportFragmentManager().findFragmentByTag(BottomMenuFragment.TAG);
        // Clearing every item first leaves none checked when the plugin has no bottom item.
        bottomMenu.uncheckAllItems();
        bottomMenu.checkBottomMenuItemById(id);
    }

    @Override
    public void toggle() {
        // Flips the full menu's visibility, for example from GONE to VISIBLE on the first tap.
        menuContainer.setVisibility(menuContainer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    protected Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.content);
    }

    @Override
    public void onBackPressed() {
        Fragment current = getCurrentFragment();
        // The current screen gets first chance and returns true when it handled back itself.
        // Otherwise super pops the back stack or finishes the activity.
        if (!(current instanceof OnBackPressedListener) || !((OnBackPressedListener) current).onBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * Results of requests made through this activity go to the current screen; those a fragment
     * made itself (request code above 16 bits) reach it through super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment current = getCurrentFragment();
        // Only codes that fit in 16 bits are forwarded. For example, 5 >> 16 is 0, so 5 is
        // forwarded, while 65541 >> 16 is 1, so 65541 is not.
        if (current != null && requestCode >> 16 == 0) {
            current.onActivityResult(requestCode, resultCode, data);
        }
        // A waiting form field gets the result as well as the screen, and it gets only the
        // returned data URI, which is null when no intent came back.
        if (formRequester != null) {
            formRequester.onResultReturned(resultCode, data == null ? null : data.getData());
            // Clearing the field makes one request yield one delivery, so a later result does not
            // reach a field that has already been served.
            formRequester = null;
        }
    }

    /**
     * A file in the app's form_photos dir (res/xml/form_photo_paths), shared through the FileProvider.
     */
    @Override
    public Uri getPhotoStorageUri(String fileName) {
        File dir = new File(getFilesDir(), "form_photos");
        // The result of mkdirs is ignored, and the directory may already exist.
        dir.mkdirs();
        // The authority must match the FileProvider declared for this package, and the file must
        // lie under a path that provider allows, or getUriForFile throws.
        return FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(dir, fileName));
    }

    @Override
    public void launchIntentForResult(Intent intent, int requestCode, AbstractFormComponentView<?> requester) {
        // Only one field can wait at a time, so a second call before the result replaces the first
        // requester.
        formRequester = requester;
        startActivityForResult(intent, requestCode);
    }

    // Remote deposit screens; back returns to the one before.

    @Override
    public void startRDCMenu() {
        loadFragment(new RDCMenuFragment(), RDCMenuFragment.TAG, true);
    }

    @Override
    public void startRDCSignup() {
        loadFragment(new RDCSignupFragment(), RDCSignupFragment.TAG, true);
    }

    @Override
    public void startRDCDeposit() {
        loadFragment(new RDCDepositFragment(), RDCDepositFragment.TAG, true);
    }

    @Override
    public void startRDCHistory() {
        loadFragment(new RDCHistoryFragment(), RDCHistoryFragment.TAG, true);
    }

    @Override
    public void startRDCHelp() {
        loadFragment(new RDCHelpFragment(), RDCHelpFragment.TAG, true);
    }

    @Override
    public void startRDCAccounts() {
        loadFragment(new RDCAccountsFragment(), RDCAccountsFragment.TAG, true);
    }

    @Override
    public void startTransactionDetail(Transaction transaction) {
        // The transaction goes to the detail screen through newInstance instead of a plain
        // constructor.
        loadFragment(RDCTransactionDetailFragment.newInstance(transaction), RDCTransactionDetailFragment.TAG, true);
    }

    /**
     * The language's id is stored: the app starts afresh in it, with an empty back stack, the
     * manifest fetched again and the menus rebuilt.
     */
    @Override
    public void updateLanguage(String language) {
        // Passing null with POP_BACK_STACK_INCLUSIVE pops every entry. The language argument
        // itself is unused, because loadManifest reads the selected id from prefs, so the caller
        // must store it before this call.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        loadManifest();
    }

    @Override
    public void submitFeedback() {
        // Settings are read fresh, so the address comes from the latest stored manifest.
        // ACTION_SENDTO with a mailto URI offers only apps that handle email addresses.
        startActivity(new Intent(Intent.ACTION_SENDTO,
                Uri.parse("mailto:" + mobileAppSettingsProcessor.getMobileAppSettings().getFeedbackEmail())));
    }

    @Override
    public void showLanguageFragment() {
        // The tag is the class's simple name, because this screen is opened with that name rather
        // than with a TAG constant.
        loadFragment(LanguageFragment.newInstance(), LanguageFragment.class.getSimpleName(), true);
    }
}
