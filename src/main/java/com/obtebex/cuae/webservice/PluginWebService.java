package com.obtebex.cuae.webservice;

import android.content.Context;

import com.obtebex.cuae.db.creditunion.calculators.CalculatorsDao;
import com.obtebex.cuae.db.creditunion.config.ConfigDao;
import com.obtebex.cuae.db.creditunion.contacts.ContactsDao;
import com.obtebex.cuae.db.creditunion.forms.FormsDao;
import com.obtebex.cuae.db.creditunion.plugins.PluginsDao;
import com.obtebex.cuae.db.creditunion.socialmedia.SocialMediaDao;
import com.obtebex.cuae.db.creditunion.specials.SpecialsDao;
import com.obtebex.cuae.db.creditunion.config.TermsOfUseEntity;
import com.obtebex.cuae.db.creditunion.locations.LocationEntity;
import com.obtebex.cuae.db.creditunion.locations.LocationOptionEntity;
import com.obtebex.cuae.db.creditunion.rdc.DeviceSettingsEntity;
import com.obtebex.cuae.db.creditunion.sharednetworks.SharedNetworkEntity;
import com.obtebex.cuae.db.creditunion.socialmedia.SocialMediaEntity;
import com.obtebex.cuae.db.creditunion.specials.SpecialEntity;
import com.obtebex.cuae.model.LocationSearchCriteria;
import com.obtebex.cuae.model.LocationType;
import com.obtebex.cuae.model.Manifest;
import com.obtebex.cuae.model.ManifestVersion;
import com.obtebex.cuae.model.MenuSettings;
import com.obtebex.cuae.model.SecurityRequestResponse;
import com.obtebex.cuae.model.UserData;
import com.obtebex.cuae.model.cachet.Account;
import com.obtebex.cuae.model.cachet.CheckDeposit;
import com.obtebex.cuae.model.cachet.CheckImage;
import com.obtebex.cuae.model.cachet.CheckImageParams;
import com.obtebex.cuae.model.cachet.Transaction;
import com.obtebex.cuae.model.cachet.User;
import com.obtebex.cuae.model.cachet.UserCredentials;
import com.obtebex.cuae.model.remotedeposit.NotificationsSettings;
import com.obtebex.cuae.model.remotedeposit.NotificationsToken;
import com.obtebex.cuae.processor.AdvertisementsProcessor;
import com.obtebex.cuae.processor.CustomScreenProcessor;
import com.obtebex.cuae.processor.FormProcessor;
import com.obtebex.cuae.processor.LinksProcessor;
import com.obtebex.cuae.processor.LocationOptionsProcessor;
import com.obtebex.cuae.processor.LocationProcessor;
import com.obtebex.cuae.processor.LocationSettingsProcessor;
import com.obtebex.cuae.processor.MediaCenterCategoryProcessor;
import com.obtebex.cuae.processor.MediaItemProcessor;
import com.obtebex.cuae.processor.MessageProcessor;
import com.obtebex.cuae.processor.MobileAppSettingsProcessor;
import com.obtebex.cuae.processor.MobileBankingProcessor;
import com.obtebex.cuae.processor.NewsProcessor;
import com.obtebex.cuae.processor.RDCProcessor;
import com.obtebex.cuae.processor.RatesGroupProcessor;
import com.obtebex.cuae.processor.SecurityConfigProcessor;
import com.obtebex.cuae.processor.SharedNetworkProcessor;
import com.obtebex.cuae.processor.TermsProcessor;
import com.obtebex.cuae.processor.ThemeProcessor;
import com.obtebex.cuae.processor.WebsitesProcessor;
import com.obtebex.cuae.rest.method.AbstractRestMethod;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.rest.method.SubmitMobileUserDataMethod;
import com.obtebex.cuae.rest.method.cachet.AddAccountMethod;
import com.obtebex.cuae.rest.method.cachet.CheckDepositMethod;
import com.obtebex.cuae.rest.method.cachet.CheckImageMethod;
import com.obtebex.cuae.rest.method.cachet.DeviceSettingsMethod;
import com.obtebex.cuae.rest.method.cachet.TransactionHistoryMethod;
import com.obtebex.cuae.rest.method.plugin.JsonGetMethod;
import com.obtebex.cuae.rest.method.plugin.RegisterUserMethod;
import com.obtebex.cuae.rest.method.plugin.location.LocationOptionListMethod;
import com.obtebex.cuae.rest.method.plugin.location.LocationSearchListMethod;
import com.obtebex.cuae.rest.method.plugin.remotedeposit.DeleteNotificationsSettingsMethod;
import com.obtebex.cuae.rest.method.plugin.remotedeposit.GenerateTokenMethod;
import com.obtebex.cuae.rest.method.plugin.remotedeposit.GetNotificationsSettingsMethod;
import com.obtebex.cuae.rest.method.plugin.remotedeposit.PutNotificationsSettingsMethod;
import com.obtebex.cuae.rest.method.plugin.remotedeposit.ResetPasswordRequestMethod;
import com.obtebex.cuae.rest.method.plugin.remotedeposit.UsernameRequestMethod;
import com.obtebex.cuae.util.SerializationUtil;
import com.obtebex.cuae.util.SharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The app's server calls. Each runs one REST method on the calling thread; what the screens read
 * later is stored through the processors and DAOs before the result is returned.
 */
@Singleton
public class PluginWebService {

    public static final String TAG = PluginWebService.class.getSimpleName();

    private static final String LANGUAGE_ID = "?language_id=";

    @Inject
    SharedPreferencesUtil prefs;
    @Inject
    TermsProcessor termsProcessor;
    @Inject
    NewsProcessor newsProcessor;
    @Inject
    FormProcessor formProcessor;
    @Inject
    RatesGroupProcessor ratesGroupProcessor;
    @Inject
    MediaCenterCategoryProcessor mediaCenterCategoryProcessor;
    @Inject
    RDCProcessor rdcProcessor;
    @Inject
    ThemeProcessor themeProcessor;
    @Inject
    MediaItemProcessor mediaItemProcessor;
    @Inject
    LocationProcessor locationProcessor;
    @Inject
    LocationSettingsProcessor locationSettingsProcessor;
    @Inject
    AdvertisementsProcessor advertisementsProcessor;
    @Inject
    MobileBankingProcessor mobileBankingProcessor;
    @Inject
    LocationOptionsProcessor locationOptionsProcessor;
    @Inject
    MessageProcessor messageProcessor;
    @Inject
    SharedNetworkProcessor sharedNetworkProcessor;
    @Inject
    CustomScreenProcessor customScreenProcessor;
    @Inject
    LinksProcessor linksProcessor;
    @Inject
    WebsitesProcessor websitesProcessor;
    @Inject
    MobileAppSettingsProcessor mobileAppSettingsProcessor;
    @Inject
    SecurityConfigProcessor securityConfigProcessor;
    @Inject
    PluginsDao pluginsDao;
    @Inject
    SpecialsDao specialsDao;
    @Inject
    CalculatorsDao calculatorsDao;
    @Inject
    SocialMediaDao socialMediaDao;
    @Inject
    ConfigDao configDao;
    @Inject
    ContactsDao contactsDao;
    @Inject
    FormsDao formsDao;

    @Inject
    public PluginWebService() {
    }

    public RestMethodResult<ManifestVersion> fetchManifestVersion(Context context) {
        return new JsonGetMethod<>(context, prefs, AbstractRestMethod.PATH_ORGANIZATION_PLUGINS + "/version",
                body -> new ManifestVersion(new JSONObject(body))).execute();
    }

    /**
     * Fetches the manifest and, when it arrives, stores each of its sections.
     */
    public RestMethodResult<Manifest> fetchManifest(Context context, int languageId) {
        RestMethodResult<Manifest> result = new JsonGetMethod<>(context, prefs,
                AbstractRestMethod.PATH_ORGANIZATION_PLUGINS + LANGUAGE_ID + languageId, body -> new Manifest(new JSONObject(body))).execute();
        if (result.success()) {
            try {
                storeManifest(result.getResource());
            } catch (JSONException e) {
                return new RestMethodResult<>(AbstractRestMethod.HTTP_ERROR_UNKNOWN, e.getMessage(), null);
            }
        }
        return result;
    }

    public RestMethodResult<MenuSettings> fetchMenuSettings(Context context) {
        return new JsonGetMethod<>(context, prefs, "/menu_settings", body -> new MenuSettings(new JSONObject(body))).execute();
    }

    public RestMethodResult<List<SpecialEntity>> fetchSpecialsList(Context context) {
        RestMethodResult<List<SpecialEntity>> result = new JsonGetMethod<>(context, prefs, "/specials",
                body -> SerializationUtil.deserializeListFromJsonString(body, SpecialEntity::new)).execute();
        if (result.success()) {
            specialsDao.updateSpecials(result.getResource());
        }
        return result;
    }

    public RestMethodResult<List<SocialMediaEntity>> fetchSocialMediaList(Context context) {
        RestMethodResult<List<SocialMediaEntity>> result = new JsonGetMethod<>(context, prefs, "/social_media",
                body -> SerializationUtil.deserializeListFromJsonString(body, SocialMediaEntity::new)).execute();
        if (result.success()) {
            socialMediaDao.updateSocialMedia(result.getResource());
        }
        return result;
    }

    public RestMethodResult<List<SharedNetworkEntity>> fetchSharedNetworkList(Context context) {
        RestMethodResult<List<SharedNetworkEntity>> result = new JsonGetMethod<>(context, prefs, "/shared_networks",
                body -> SerializationUtil.deserializeListFromJsonString(body, SharedNetworkEntity::new)).execute();
        if (result.success()) {
            sharedNetworkProcessor.updateSharedNetworks(result.getResource());
        }
        return result;
    }

    /**
     * Fetches the terms of use in the selected language and stores them.
     */
    public RestMethodResult<TermsOfUseEntity> fetchTermsOfUse(Context context) {
        RestMethodResult<TermsOfUseEntity> result = new JsonGetMethod<>(context, prefs,
                "/terms_of_use" + LANGUAGE_ID + prefs.getSelectedLanguageId(), body -> new TermsOfUseEntity(new JSONObject(body))).execute();
        if (result.success()) {
            termsProcessor.updateTerms(result.getResource());
        }
        return result;
    }

    public RestMethodResult<List<LocationEntity>> fetchLocationSearchList(Context context, LocationSearchCriteria criteria) {
        return new LocationSearchListMethod(context, prefs, criteria).execute();
    }

    public RestMethodResult<List<LocationOptionEntity>> fetchLocationOptions(Context context) {
        RestMethodResult<List<LocationOptionEntity>> result = new LocationOptionListMethod(context, prefs).execute();
        if (result.success()) {
            locationOptionsProcessor.updateLocationOptions(result.getResource());
        }
        return result;
    }

    public RestMethodResult<UserData> submitUserData(Context context, UserData userData) {
        return new SubmitMobileUserDataMethod(context, prefs, userData).execute();
    }

    public RestMethodResult<SecurityRequestResponse> sendPasswordResetRequest(Context context, String username) {
        return new ResetPasswordRequestMethod(context, prefs, username).execute();
    }

    public RestMethodResult<SecurityRequestResponse> sendUsernameRequest(Context context, String emailAddress) {
        return new UsernameRequestMethod(context, prefs, emailAddress).execute();
    }

    public RestMethodResult<User> registerUser(Context context, User user) {
        return new RegisterUserMethod(context, prefs, user).execute();
    }

    public RestMethodResult<User> addAccount(Context context, Account account, String username) {
        return new AddAccountMethod(context, prefs, account, username).execute();
    }

    /**
     * The remote-deposit login check: fetches the user's device settings and stores them.
     */
    public RestMethodResult<DeviceSettingsEntity> fetchDeviceSettings(Context context, UserCredentials credentials) {
        RestMethodResult<DeviceSettingsEntity> result = new DeviceSettingsMethod(context, prefs, credentials).execute();
        if (result.success()) {
            rdcProcessor.updateCachetDeviceSettings(result.getResource());
        }
        return result;
    }

    public RestMethodResult<List<Transaction>> fetchTransactions(Context context, UserCredentials credentials) {
        return new TransactionHistoryMethod(context, prefs, credentials).execute();
    }

    public RestMethodResult<CheckImage> fetchCheckImage(Context context, CheckImageParams params, UserCredentials credentials) {
        return new CheckImageMethod(context, prefs, credentials, params).execute();
    }

    public RestMethodResult<Transaction> depositCheck(Context context, UserCredentials credentials, CheckDeposit checkDeposit) {
        return new CheckDepositMethod(context, prefs, credentials, checkDeposit).execute();
    }

    public RestMethodResult<NotificationsToken> generateRDCToken(Context context, UserCredentials credentials) {
        return new GenerateTokenMethod(context, prefs, credentials).execute();
    }

    public RestMethodResult<NotificationsSettings> getRDCNotificationsSettings(Context context, NotificationsToken token, UserCredentials credentials) {
        return new GetNotificationsSettingsMethod(context, prefs, token, credentials).execute();
    }

    public RestMethodResult<NotificationsSettings> putRDCNotificationsSettings(Context context, NotificationsToken token, UserCredentials credentials, String apid) {
        return new PutNotificationsSettingsMethod(context, prefs, token, credentials, apid).execute();
    }

    public RestMethodResult<NotificationsSettings> deleteRDCNotificationsSettings(Context context, NotificationsToken token, UserCredentials credentials) {
        return new DeleteNotificationsSettingsMethod(context, prefs, token, credentials).execute();
    }

    private void storeManifest(Manifest manifest) throws JSONException {
        themeProcessor.updateTheme(manifest.getTheme());
        mobileAppSettingsProcessor.updateMobileAppSettings(manifest.getSettings());
        configDao.updateTouchID(manifest.getFingerprint());
        mobileBankingProcessor.updateMobileBanking(manifest.getMobileBanking());
        locationSettingsProcessor.updateLocationSettings(manifest.getLocationSettings());
        locationProcessor.insertLocation(manifest.getLocations(), LocationType.BRANCH);
        securityConfigProcessor.updateSecurityConfig(manifest.getSecurity());
        pluginsDao.updateCategories(manifest.getCategories());
        rdcProcessor.updateCustomVocabData(manifest.getRemoteDeposit());
        rdcProcessor.updateAccountTypes(manifest.getRemoteDeposit().getAccountTypes());
        formProcessor.updateForms(manifest.getForms());
        customScreenProcessor.updateCustomScreens(manifest.getCustomScreens());
    }
}
