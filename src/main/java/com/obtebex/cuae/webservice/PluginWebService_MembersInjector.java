/*
 * Fills the injectable fields of a PluginWebService from 28 Providers: one for
 * SharedPreferencesUtil, twenty for processors and seven for DAOs. The constructor or create
 * captures the providers, and injectMembers later calls each provider's get() once and hands the
 * result to a matching static inject method that assigns the field. Those static methods need no
 * injector and can set a single field by themselves. Fields are written in one fixed order, prefs
 * first and formsDao last, so an exception from any get() leaves earlier fields set and later ones
 * as they were.
 */
package com.obtebex.cuae.webservice;

import com.obtebex.cuae.db.creditunion.calculators.CalculatorsDao;
import com.obtebex.cuae.db.creditunion.config.ConfigDao;
import com.obtebex.cuae.db.creditunion.contacts.ContactsDao;
import com.obtebex.cuae.db.creditunion.forms.FormsDao;
import com.obtebex.cuae.db.creditunion.plugins.PluginsDao;
import com.obtebex.cuae.db.creditunion.socialmedia.SocialMediaDao;
import com.obtebex.cuae.db.creditunion.specials.SpecialsDao;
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
import com.obtebex.cuae.util.SharedPreferencesUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Implements Dagger's MembersInjector, so it only sets fields on an instance that already exists;
 * it never creates a PluginWebService and does not run its constructor.
 */
public final class PluginWebService_MembersInjector implements MembersInjector<PluginWebService> {
  /**
   * Each provider is held unresolved; nothing is fetched until injectMembers runs, so building
   * this injector does no work on the objects it supplies.
   */
  private final Provider<SharedPreferencesUtil> prefsProvider;

  /**
   * Twenty processor providers follow, each feeding the field of the same name without the
   * Provider suffix.
   */
  private final Provider<TermsProcessor> termsProcessorProvider;

  private final Provider<NewsProcessor> newsProcessorProvider;

  private final Provider<FormProcessor> formProcessorProvider;

  private final Provider<RatesGroupProcessor> ratesGroupProcessorProvider;

  private final Provider<MediaCenterCategoryProcessor> mediaCenterCategoryProcessorProvider;

  private final Provider<RDCProcessor> rdcProcessorProvider;

  private final Provider<ThemeProcessor> themeProcessorProvider;

  private final Provider<MediaItemProcessor> mediaItemProcessorProvider;

  private final Provider<LocationProcessor> locationProcessorProvider;

  private final Provider<LocationSettingsProcessor> locationSettingsProcessorProvider;

  private final Provider<AdvertisementsProcessor> advertisementsProcessorProvider;

  private final Provider<MobileBankingProcessor> mobileBankingProcessorProvider;

  private final Provider<LocationOptionsProcessor> locationOptionsProcessorProvider;

  private final Provider<MessageProcessor> messageProcessorProvider;

  private final Provider<SharedNetworkProcessor> sharedNetworkProcessorProvider;

  private final Provider<CustomScreenProcessor> customScreenProcessorProvider;

  private final Provider<LinksProcessor> linksProcessorProvider;

  private final Provider<WebsitesProcessor> websitesProcessorProvider;

  private final Provider<MobileAppSettingsProcessor> mobileAppSettingsProcessorProvider;

  private final Provider<SecurityConfigProcessor> securityConfigProcessorProvider;

  /**
   * Seven DAO providers, used after all processors in injectMembers, so every processor field is
   * set before any DAO field.
   */
  private final Provider<PluginsDao> pluginsDaoProvider;

  private final Provider<SpecialsDao> specialsDaoProvider;

  private final Provider<CalculatorsDao> calculatorsDaoProvider;

  private final Provider<SocialMediaDao> socialMediaDaoProvider;

  private final Provider<ConfigDao> configDaoProvider;

  private final Provider<ContactsDao> contactsDaoProvider;

  private final Provider<FormsDao> formsDaoProvider;

  /**
   * Stores each provider with no null check; a null one only fails later, with a
   * NullPointerException when injectMembers calls get() on it. Parameters are positional, but
   * every type appears once, so a swapped pair fails to compile.
   */
  public PluginWebService_MembersInjector(Provider<SharedPreferencesUtil> prefsProvider,
      Provider<TermsProcessor> termsProcessorProvider, Provider<NewsProcessor> newsProcessorProvider,
      Provider<FormProcessor> formProcessorProvider, Provider<RatesGroupProcessor> ratesGroupProcessorProvider,
      Provider<MediaCenterCategoryProcessor> mediaCenterCategoryProcessorProvider,
      Provider<RDCProcessor> rdcProcessorProvider, Provider<ThemeProcessor> themeProcessorProvider,
      Provider<MediaItemProcessor> mediaItemProcessorProvider,
      Provider<LocationProcessor> locationProcessorProvider,
      Provider<LocationSettingsProcessor> locationSettingsProcessorProvider,
      Provider<AdvertisementsProcessor> advertisementsProcessorProvider,
      Provider<MobileBankingProcessor> mobileBankingProcessorProvider,
      Provider<LocationOptionsProcessor> locationOptionsProcessorProvider,
      Provider<MessageProcessor> messageProcessorProvider,
      Provider<SharedNetworkProcessor> sharedNetworkProcessorProvider,
      Provider<CustomScreenProcessor> customScreenProcessorProvider,
      Provider<LinksProcessor> linksProcessorProvider, Provider<WebsitesProcessor> websitesProcessorProvider,
      Provider<MobileAppSettingsProcessor> mobileAppSettingsProcessorProvider,
      Provider<SecurityConfigProcessor> securityConfigProcessorProvider, Provider<PluginsDao> pluginsDaoProvider,
      Provider<SpecialsDao> specialsDaoProvider, Provider<CalculatorsDao> calculatorsDaoProvider,
      Provider<SocialMediaDao> socialMediaDaoProvider, Provider<ConfigDao> configDaoProvider,
   Provider<ContactsDao> contactsDaoProvider, Provider<FormsDao> formsDaoProvider) {
    // The fields are final, so the set of providers stays fixed for the life of this injector.
    this.prefsProvider = prefsProvider;
    this.termsProcessorProvider = termsProcessorProvider;
    this.newsProcessorProvider = newsProcessorProvider;
    this.formProcessorProvider = formProcessorProvider;
    this.ratesGroupProcessorProvider = ratesGroupProcessorProvider;
    this.mediaCenterCategoryProcessorProvider = mediaCenterCategoryProcessorProvider;
    this.rdcProcessorProvider = rdcProcessorProvider;
    this.themeProcessorProvider = themeProcessorProvider;
    this.mediaItemProcessorProvider = mediaItemProcessorProvider;
    this.locationProcessorProvider = locationProcessorProvider;
    this.locationSettingsProcessorProvider = locationSettingsProcessorProvider;
    this.advertisementsProcessorProvider = advertisementsProcessorProvider;
    this.mobileBankingProcessorProvider = mobileBankingProcessorProvider;
    this.locationOptionsProcessorProvider = locationOptionsProcessorProvider;
    this.messageProcessorProvider = messageProcessorProvider;
    this.sharedNetworkProcessorProvider = sharedNetworkProcessorProvider;
    this.customScreenProcessorProvider = customScreenProcessorProvider;
    this.linksProcessorProvider = linksProcessorProvider;
    this.websitesProcessorProvider = websitesProcessorProvider;
    this.mobileAppSettingsProcessorProvider = mobileAppSettingsProcessorProvider;
    this.securityConfigProcessorProvider = securityConfigProcessorProvider;
    this.pluginsDaoProvider = pluginsDaoProvider;
    this.specialsDaoProvider = specialsDaoProvider;
    this.calculatorsDaoProvider = calculatorsDaoProvider;
    this.socialMediaDaoProvider = socialMediaDaoProvider;
    this.configDaoProvider = configDaoProvider;
    this.contactsDaoProvider = contactsDaoProvider;
    this.formsDaoProvider = formsDaoProvider;
  }

  /**
   * Forwards every argument in the constructor's order and returns the result typed as the
   * interface, so callers see only injectMembers.
   */
  public static MembersInjector<PluginWebService> create(Provider<SharedPreferencesUtil> prefsProvider,
      Provider<TermsProcessor> termsProcessorProvider, Provider<NewsProcessor> newsProcessorProvider,
      Provider<FormProcessor> formProcessorProvider, Provider<RatesGroupProcessor> ratesGroupProcessorProvider,
      Provider<MediaCenterCategoryProcessor> mediaCenterCategoryProcessorProvider,
      Provider<RDCProcessor> rdcProcessorProvider, Provider<ThemeProcessor> themeProcessorProvider,
      Provider<MediaItemProcessor> mediaItemProcessorProvider,
      Provider<LocationProcessor> locationProcessorProvider,
      Provider<LocationSettingsProcessor> locationSettingsProcessorProvider,
      Provider<AdvertisementsProcessor> advertisementsProcessorProvider,
      Provider<MobileBankingProcessor> mobileBankingProcessorProvider,
      Provider<LocationOptionsProcessor> locationOptionsProcessorProvider,
      Provider<MessageProcessor> messageProcessorProvider,
      Provider<SharedNetworkProcessor> sharedNetworkProcessorProvider,
      Provider<CustomScreenProcessor> customScreenProcessorProvider,
      Provider<LinksProcessor> linksProcessorProvider, Provider<WebsitesProcessor> websitesProcessorProvider,
      Provider<MobileAppSettingsProcessor> mobileAppSettingsProcessorProvider,
      Provider<SecurityConfigProcessor> securityConfigProcessorProvider, Provider<PluginsDao> pluginsDaoProvider,
      Provider<SpecialsDao> specialsDaoProvider, Provider<CalculatorsDao> calculatorsDaoProvider,
      Provider<SocialMediaDao> socialMediaDaoProvider, Provider<ConfigDao> configDaoProvider,
   Provider<ContactsDao> contactsDaoProvider, Provider<FormsDao> formsDaoProvider) {
    return new PluginWebService_MembersInjector(prefsProvider, termsProcessorProvider, newsProcessorProvider, formProcessorProvider, ratesGroupProcessorProvider, mediaCenterCategoryProcessorProvider, rdcProcessorProvider, themeProcessorProvider, mediaItemProcessorProvider, locationProcessorProvider, locationSettingsProcessorProvider, advertisementsProcessorProvider, mobileBankingProcessorProvider, locationOptionsProcessorProvider, messageProcessorProvider, sharedNetworkProcessorProvider, customScreenProcessorProvider, linksProcessorProvider, websitesProcessorProvider, mobileAppSettingsProcessorProvider, securityConfigProcessorProvider, pluginsDaoProvider, specialsDaoProvider, calculatorsDaoProvider, socialMediaDaoProvider, configDaoProvider, contactsDaoProvider, formsDaoProvider);
  }



  /**
   * Calls get() on each provider once per injection, so injecting two instances asks every
   * provider twice; whether the same object comes back depends on that provider's binding, not on
   * this code. A null instance throws NullPointerException at the first assignment, after
   * prefsProvider.get() has already run.
   */
  @Override
  public void injectMembers(PluginWebService instance) {
    injectPrefs(instance, prefsProvider.get());
    injectTermsProcessor(instance, termsProcessorProvider.get());
    injectNewsProcessor(instance, newsProcessorProvider.get());
    injectFormProcessor(instance, formProcessorProvider.get());
    injectRatesGroupProcessor(instance, ratesGroupProcessorProvider.get());
    injectMediaCenterCategoryProcessor(instance, mediaCenterCategoryProcessorProvider.get());
    injectRdcProcessor(instance, rdcProcessorProvider.get());
    injectThemeProcessor(instance, themeProcessorProvider.get());
    injectMediaItemProcessor(instance, mediaItemProcessorProvider.get());
    injectLocationProcessor(instance, locationProcessorProvider.get());
    injectLocationSettingsProcessor(instance, locationSettingsProcessorProvider.get());
    injectAdvertisementsProcessor(instance, advertisementsProcessorProvider.get());
    injectMobileBankingProcessor(instance, mobileBankingProcessorProvider.get());
    injectLocationOptionsProcessor(instance, locationOptionsProcessorProvider.get());
    injectMessageProcessor(instance, messageProcessorProvider.get());
    injectSharedNetworkProcessor(instance, sharedNetworkProcessorProvider.get());
    injectCustomScreenProcessor(instance, customScreenProcessorProvider.get());
    injectLinksProcessor(instance, linksProcessorProvider.get());
    injectWebsitesProcessor(instance, websitesProcessorProvider.get());
    injectMobileAppSettingsProcessor(instance, mobileAppSettingsProcessorProvider.get());
    injectSecurityConfigProcessor(instance, securityConfigProcessorProvider.get());
    injectPluginsDao(instance, pluginsDaoProvider.get());
    injectSpecialsDao(instance, specialsDaoProvider.get());
    injectCalculatorsDao(instance, calculatorsDaoProvider.get());
    injectSocialMediaDao(instance, socialMediaDaoProvider.get());
    injectConfigDao(instance, configDaoProvider.get());
    injectContactsDao(instance, contactsDaoProvider.get());
    injectFormsDao(instance, formsDaoProvider.get());
  }

  /**
   * Assigns directly, so PluginWebService's prefs field must be visible to this package and not
   * final; a null argument is stored as it is.
   */
  public static void injectPrefs(PluginWebService instance, SharedPreferencesUtil prefs) {
    instance.prefs = prefs;
  }

  /**
   * Replaces any termsProcessor already present; calling it twice keeps the second value.
   */
  public static void injectTermsProcessor(PluginWebService instance, TermsProcessor termsProcessor) {
    instance.termsProcessor = termsProcessor;
  }

  /**
   * Static, so it uses no provider and can set newsProcessor on any instance with an object the
   * caller supplies.
   */
  public static void injectNewsProcessor(PluginWebService instance, NewsProcessor newsProcessor) {
    instance.newsProcessor = newsProcessor;
  }

  /**
   * Nothing ties formProcessor to the formsDao set later; the two fields are filled independently.
   */
  public static void injectFormProcessor(PluginWebService instance, FormProcessor formProcessor) {
    instance.formProcessor = formProcessor;
  }

  /**
   * ratesGroupProcessor is stored without copying or validation, so the instance holds the very
   * object the provider returned.
   */
  public static void injectRatesGroupProcessor(PluginWebService instance,
      RatesGroupProcessor ratesGroupProcessor) {
    instance.ratesGroupProcessor = ratesGroupProcessor;
  }

  /**
   * Sets only mediaCenterCategoryProcessor; mediaItemProcessor is filled separately, three calls
   * later in injectMembers.
   */
  public static void injectMediaCenterCategoryProcessor(PluginWebService instance,
      MediaCenterCategoryProcessor mediaCenterCategoryProcessor) {
    instance.mediaCenterCategoryProcessor = mediaCenterCategoryProcessor;
  }

  /**
   * The field is rdcProcessor while the type is RDCProcessor; both this method and injectMembers
   * use that field name.
   */
  public static void injectRdcProcessor(PluginWebService instance, RDCProcessor rdcProcessor) {
    instance.rdcProcessor = rdcProcessor;
  }

  /**
   * Overwrites themeProcessor and returns nothing, so a caller cannot tell a replaced value from a
   * first one.
   */
  public static void injectThemeProcessor(PluginWebService instance, ThemeProcessor themeProcessor) {
    instance.themeProcessor = themeProcessor;
  }

  /**
   * Called ninth in injectMembers, after themeProcessor; the order matters only when a provider's
   * get() throws.
   */
  public static void injectMediaItemProcessor(PluginWebService instance,
      MediaItemProcessor mediaItemProcessor) {
    instance.mediaItemProcessor = mediaItemProcessor;
  }

  /**
   * locationProcessor is one of three location fields, each set by its own method from its own
   * provider.
   */
  public static void injectLocationProcessor(PluginWebService instance,
      LocationProcessor locationProcessor) {
    instance.locationProcessor = locationProcessor;
  }

  /**
   * Runs right after locationProcessor is set in injectMembers, as the eleventh assignment.
   */
  public static void injectLocationSettingsProcessor(PluginWebService instance,
      LocationSettingsProcessor locationSettingsProcessor) {
    instance.locationSettingsProcessor = locationSettingsProcessor;
  }

  /**
   * Stores advertisementsProcessor by reference, the twelfth field written.
   */
  public static void injectAdvertisementsProcessor(PluginWebService instance,
      AdvertisementsProcessor advertisementsProcessor) {
    instance.advertisementsProcessor = advertisementsProcessor;
  }

  /**
   * A null from mobileBankingProcessorProvider would be stored here without any error.
   */
  public static void injectMobileBankingProcessor(PluginWebService instance,
      MobileBankingProcessor mobileBankingProcessor) {
    instance.mobileBankingProcessor = mobileBankingProcessor;
  }

  /**
   * locationOptionsProcessor is set fourteenth, apart from the other two location fields.
   */
  public static void injectLocationOptionsProcessor(PluginWebService instance,
      LocationOptionsProcessor locationOptionsProcessor) {
    instance.locationOptionsProcessor = locationOptionsProcessor;
  }

  /**
   * Sets messageProcessor; like the other inject methods it reads no field already on the
   * instance.
   */
  public static void injectMessageProcessor(PluginWebService instance,
      MessageProcessor messageProcessor) {
    instance.messageProcessor = messageProcessor;
  }

  /**
   * The instance keeps this sharedNetworkProcessor reference until something assigns the field
   * again.
   */
  public static void injectSharedNetworkProcessor(PluginWebService instance,
      SharedNetworkProcessor sharedNetworkProcessor) {
    instance.sharedNetworkProcessor = sharedNetworkProcessor;
  }

  /**
   * customScreenProcessor is independent of every other field here; nothing in this class reads it
   * back.
   */
  public static void injectCustomScreenProcessor(PluginWebService instance,
      CustomScreenProcessor customScreenProcessor) {
    instance.customScreenProcessor = customScreenProcessor;
  }

  /**
   * linksProcessor and websitesProcessor are set back to back, but from separate providers.
   */
  public static void injectLinksProcessor(PluginWebService instance, LinksProcessor linksProcessor) {
    instance.linksProcessor = linksProcessor;
  }

  /**
   * Sets websitesProcessor, the nineteenth field in the injection order.
   */
  public static void injectWebsitesProcessor(PluginWebService instance,
      WebsitesProcessor websitesProcessor) {
    instance.websitesProcessor = websitesProcessor;
  }

  /**
   * mobileAppSettingsProcessor is stored as given; this class never calls any method on it.
   */
  public static void injectMobileAppSettingsProcessor(PluginWebService instance,
      MobileAppSettingsProcessor mobileAppSettingsProcessor) {
    instance.mobileAppSettingsProcessor = mobileAppSettingsProcessor;
  }

  /**
   * securityConfigProcessor is the last processor field set before the DAO fields begin.
   */
  public static void injectSecurityConfigProcessor(PluginWebService instance,
      SecurityConfigProcessor securityConfigProcessor) {
    instance.securityConfigProcessor = securityConfigProcessor;
  }

  /**
   * First DAO field; pluginsDao is set only after every processor field has been written.
   */
  public static void injectPluginsDao(PluginWebService instance, PluginsDao pluginsDao) {
    instance.pluginsDao = pluginsDao;
  }

  /**
   * If pluginsDaoProvider.get() threw, injectMembers would never reach this method and specialsDao
   * would keep its old value.
   */
  public static void injectSpecialsDao(PluginWebService instance, SpecialsDao specialsDao) {
    instance.specialsDao = specialsDao;
  }

  /**
   * calculatorsDao is assigned directly, which needs the field to be visible to this package in
   * PluginWebService.
   */
  public static void injectCalculatorsDao(PluginWebService instance,
      CalculatorsDao calculatorsDao) {
    instance.calculatorsDao = calculatorsDao;
  }

  /**
   * Any value given here, null included, replaces the socialMediaDao already held.
   */
  public static void injectSocialMediaDao(PluginWebService instance,
      SocialMediaDao socialMediaDao) {
    instance.socialMediaDao = socialMediaDao;
  }

  /**
   * configDao is stored by reference; the injector keeps no copy of what it hands out.
   */
  public static void injectConfigDao(PluginWebService instance, ConfigDao configDao) {
    instance.configDao = configDao;
  }

  /**
   * Sets contactsDao, the second-to-last field written.
   */
  public static void injectContactsDao(PluginWebService instance, ContactsDao contactsDao) {
    instance.contactsDao = contactsDao;
  }

  /**
   * Last assignment in injectMembers; once it returns normally, every one of the 28 fields has
   * been written.
   */
  public static void injectFormsDao(PluginWebService instance, FormsDao formsDao) {
    instance.formsDao = formsDao;
  }
}
