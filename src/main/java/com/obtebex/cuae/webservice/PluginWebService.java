package com.obtebex.cuae.webservice;

import android.content.Context;

import com.obtebex.cuae.db.creditunion.calculators.CalculatorsDao;
import com.obtebex.cuae.db.creditunion.config.ConfigDao;
import com.obtebex.cuae.db.creditunion.contacts.ContactsDao;
import com.obtebex.cuae.db.creditunion.forms.FormsDao;
import com.obtebex.cuae.db.creditunion.plugins.PluginsDao;
import com.obtebex.cuae.db.creditunion.socialmedia.SocialMediaDao;
import com.obtebex.cuae.db.creditunion.specials.SpecialsDao;
import com.obtebex.cuae.model.LocationType;
import com.obtebex.cuae.model.Manifest;
import com.obtebex.cuae.model.ManifestVersion;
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
import com.obtebex.cuae.rest.method.plugin.ManifestMethod;
import com.obtebex.cuae.rest.method.plugin.ManifestVersionMethod;
import com.obtebex.cuae.util.SharedPreferencesUtil;

import org.json.JSONException;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The app's server calls. Each runs one REST method on the calling thread; what the screens read
 * later is stored through the processors and DAOs before the result is returned.
 */
@Singleton
public class PluginWebService {

    public static final String TAG = PluginWebService.class.getSimpleName();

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
        return new ManifestVersionMethod(context, prefs).execute();
    }

    /**
     * Fetches the manifest and, when it arrives, stores each of its sections.
     */
    public RestMethodResult<Manifest> fetchManifest(Context context, int languageId) {
        RestMethodResult<Manifest> result = new ManifestMethod(context, prefs, languageId).execute();
        if (result.success()) {
            try {
                storeManifest(result.getResource());
            } catch (JSONException e) {
                return new RestMethodResult<>(AbstractRestMethod.HTTP_ERROR_UNKNOWN, e.getMessage(), null);
            }
        }
        return result;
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
