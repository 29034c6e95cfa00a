/*
 * Declares the Dagger component from which Dagger generates DaggerApplicationComponent, which
 * CuaeApplication builds with an ApplicationModule. Each void inject method fills the @Inject
 * fields and methods of an object created outside Dagger, such as an activity, fragment, view,
 * task or REST method. The four no-argument methods return graph objects directly. The @Singleton
 * scope ties any @Singleton binding to this component, so one instance is shared for as long as
 * the component lives.
 */
package com.obtebex.cuae.dagger;

import com.obtebex.cuae.async.BaseHttpAsyncTask;
import com.obtebex.cuae.async.CuaeHttpClient;
import com.obtebex.cuae.async.RDCNotificationsInitTask;
import com.obtebex.cuae.async.RDCNotificationsPutTask;
import com.obtebex.cuae.db.creditunion.CreditUnionDatabase;
import com.obtebex.cuae.module.ApplicationModule;
import com.obtebex.cuae.processor.LocationProcessor;
import com.obtebex.cuae.processor.RDCProcessor;
import com.obtebex.cuae.rest.method.cachet.CheckDepositMethod;
import com.obtebex.cuae.rest.method.cachet.CheckImageMethod;
import com.obtebex.cuae.rest.method.cachet.DeviceSettingsMethod;
import com.obtebex.cuae.rest.method.cachet.TransactionHistoryMethod;
import com.obtebex.cuae.ui.MainActivity;
import com.obtebex.cuae.ui.base.BaseFragment;
import com.obtebex.cuae.ui.camera.CameraActivity;
import com.obtebex.cuae.ui.menu.BottomMenuFragment;
import com.obtebex.cuae.ui.menu.MenuListFragment;
import com.obtebex.cuae.ui.plugin.remotedeposit.RDCAccountsFragment;
import com.obtebex.cuae.ui.plugin.remotedeposit.RDCDepositFragment;
import com.obtebex.cuae.ui.plugin.remotedeposit.RDCHelpFragment;
import com.obtebex.cuae.ui.plugin.remotedeposit.RDCHistoryListFragment;
import com.obtebex.cuae.ui.plugin.remotedeposit.RDCLoginFragment;
import com.obtebex.cuae.ui.plugin.remotedeposit.RDCMenuFragment;
import com.obtebex.cuae.ui.plugin.remotedeposit.RDCTransactionDetailFragment;
import com.obtebex.cuae.ui.plugin.remotedeposit.webview.RDCWebViewFragment;
import com.obtebex.cuae.ui.plugin.security.LookoutFragment;
import com.obtebex.cuae.ui.plugin.security.NoSecurityFragment;
import com.obtebex.cuae.ui.plugin.settings.LanguageFragment;
import com.obtebex.cuae.ui.plugin.settings.SettingsFragment;
import com.obtebex.cuae.ui.plugin.social.SharedNetworkListFragment;
import com.obtebex.cuae.ui.plugin.social.SocialMediaListFragment;
import com.obtebex.cuae.ui.plugin.specials.SpecialPageFragment;
import com.obtebex.cuae.ui.plugin.specials.SpecialsListFragment;
import com.obtebex.cuae.ui.plugin.mobilebanking.MobileBankingFragment;
import com.obtebex.cuae.ui.view.ThemedButton;
import com.obtebex.cuae.ui.view.ThemedEditText;
import com.obtebex.cuae.ui.view.ThemedTextView;
import com.obtebex.cuae.util.CameraSizeUtil;
import com.obtebex.cuae.ui.view.form.CheckBoxFormComponentView;
import com.obtebex.cuae.ui.view.form.ChoiceFormComponentView;
import com.obtebex.cuae.ui.view.form.DateFormComponentView;
import com.obtebex.cuae.ui.view.form.EmailFormComponentView;
import com.obtebex.cuae.ui.view.form.ImageFormComponentView;
import com.obtebex.cuae.ui.view.form.LabelFormComponentView;
import com.obtebex.cuae.ui.view.form.NumberFormComponentView;
import com.obtebex.cuae.ui.view.form.SignatureFormComponentView;
import com.obtebex.cuae.ui.view.form.TextBoxFormComponentView;
import com.obtebex.cuae.ui.view.form.WebsiteFormComponentView;
import com.obtebex.cuae.ui.plugin.customscreen.CustomScreenFragment;
import com.obtebex.cuae.ui.plugin.form.FormFragment;
import com.obtebex.cuae.webservice.PluginWebService;

import javax.inject.Singleton;

import dagger.Component;

/**
 * The app's object graph. Classes Dagger does not create call their inject method from here.
 */
@Singleton
@Component(modules = ApplicationModule.class)
public interface ApplicationComponent {

    /**
     * Views are built by layout inflation, not by Dagger, so a themed view can only get its
     * dependencies by passing itself to a method like this.
     */
    void inject(ThemedButton button);

    void inject(BaseHttpAsyncTask task);

    void inject(CuaeHttpClient client);

    void inject(RDCNotificationsInitTask task);

    void inject(RDCNotificationsPutTask task);

    void inject(CheckImageMethod method);

    void inject(DeviceSettingsMethod method);

    void inject(TransactionHistoryMethod method);

    void inject(CheckDepositMethod method);
    void inject(ThemedTextView textView);

    void inject(ThemedEditText editText);

    void inject(MainActivity activity);

    /**
     * Java picks an overload by the argument's static type. So inject(this) called from
     * BaseFragment code reaches this method even for a fragment that has its own method below.
     */
    void inject(BaseFragment fragment);

    void inject(BottomMenuFragment fragment);

    void inject(MenuListFragment fragment);

    void inject(CameraSizeUtil cameraSizeUtil);

    void inject(CheckBoxFormComponentView view);

    void inject(ChoiceFormComponentView view);

    void inject(DateFormComponentView view);

    void inject(EmailFormComponentView view);

    void inject(ImageFormComponentView view);

    void inject(LabelFormComponentView view);

    void inject(NumberFormComponentView view);

    void inject(SignatureFormComponentView view);

    void inject(TextBoxFormComponentView view);

    void inject(WebsiteFormComponentView view);

    void inject(FormFragment fragment);

    void inject(CustomScreenFragment fragment);

    // Read directly by the tests.
    CreditUnionDatabase database();

    RDCProcessor rdcProcessor();

    LocationProcessor locationProcessor();

    PluginWebService pluginWebService();

    /**
     * An activity is created by the platform, so it too must pass itself in, and its injected
     * fields stay null until it does.
     */
    void inject(CameraActivity activity);

    void inject(RDCLoginFragment fragment);

    void inject(RDCHistoryListFragment fragment);

    void inject(RDCMenuFragment fragment);

    void inject(RDCDepositFragment fragment);

    void inject(RDCTransactionDetailFragment fragment);

    void inject(RDCAccountsFragment fragment);

    void inject(RDCHelpFragment fragment);

    void inject(RDCWebViewFragment fragment);
    /**
     * A fragment not listed here gets no injection of its own fields, except those declared in a
     * listed supertype such as BaseFragment.
     */
    void inject(SettingsFragment fragment);

    void inject(LanguageFragment fragment);

    void inject(SocialMediaListFragment fragment);

    void inject(SharedNetworkListFragment fragment);

    void inject(SpecialsListFragment fragment);

    void inject(SpecialPageFragment fragment);

    void inject(LookoutFragment fragment);

    void inject(NoSecurityFragment fragment);
    void inject(MobileBankingFragment fragment);
}
