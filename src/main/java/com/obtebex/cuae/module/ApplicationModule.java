/*
 * Tells Dagger how to build the app's shared objects. The Application also serves as the Context,
 * one Room database is built from it, and each DAO is taken from that database. Processors and
 * helpers are then constructed from those DAOs and the Context. Providers marked Singleton create
 * one instance per component that is reused for every injection, while unscoped providers create a
 * new object each time they are injected. Most providers are static, so Dagger can call them
 * without a module instance; only the two that return the stored Application need the constructor
 * to have run.
 */
package com.obtebex.cuae.module;

import android.app.Application;
import android.content.Context;

import androidx.room.Room;

import com.google.android.gms.analytics.Tracker;
import com.obtebex.cuae.async.CuaeHttpClient;
import com.obtebex.cuae.db.creditunion.CreditUnionDatabase;
import com.obtebex.cuae.db.creditunion.calculators.CalculatorsDao;
import com.obtebex.cuae.db.creditunion.config.ConfigDao;
import com.obtebex.cuae.db.creditunion.contacts.ContactsDao;
import com.obtebex.cuae.db.creditunion.customscreens.CustomScreensDao;
import com.obtebex.cuae.db.creditunion.forms.FormsDao;
import com.obtebex.cuae.db.creditunion.languages.LanguagesDao;
import com.obtebex.cuae.db.creditunion.locations.LocationsDao;
import com.obtebex.cuae.db.creditunion.plugins.PluginsDao;
import com.obtebex.cuae.db.creditunion.rdc.RdcDao;
import com.obtebex.cuae.db.creditunion.socialmedia.SocialMediaDao;
import com.obtebex.cuae.db.creditunion.specials.SpecialsDao;
import com.obtebex.cuae.processor.LocationProcessor;
import com.obtebex.cuae.processor.LocationSettingsProcessor;
import com.obtebex.cuae.processor.MobileBankingProcessor;
import com.obtebex.cuae.processor.RDCProcessor;
import com.obtebex.cuae.processor.ThemeSettingsProcessor;
import com.obtebex.cuae.util.CameraSizeUtil;
import com.obtebex.cuae.util.FingerprintUtil;
import com.obtebex.cuae.util.SecureCredentialsStore;
import com.obtebex.cuae.util.SharedPreferencesUtil;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/**
 * The application, the database and its DAOs, and the processors that have no injectable
 * constructor.
 */
@Module
public class ApplicationModule {

    /**
     * The same instance is returned by both provideApplication and provideContext, so every
     * injected Context is the application context.
     */
    private final Application application;

    public ApplicationModule(Application application) {
        this.application = application;
    }

    @Provides
    Application provideApplication() {
        return application;
    }

    @Provides
    Context provideContext() {
        return application;
    }

    /**
     * Screens read on the main thread, so main-thread queries are allowed.
     */
    @Provides
    @Singleton
    static CreditUnionDatabase provideDatabase(Application application) {
        // Singleton scope means every DAO provided below comes from this one database object.
        return Room.databaseBuilder(application, CreditUnionDatabase.class, CreditUnionDatabase.NAME)
                .allowMainThreadQueries()
                .build();
    }

    /**
     * Unscoped: each injection calls configDao again on the singleton database.
     */
    @Provides
    static ConfigDao provideConfigDao(CreditUnionDatabase database) {
        return database.configDao();
    }

    @Provides
    static PluginsDao providePluginsDao(CreditUnionDatabase database) {
        return database.pluginsDao();
    }

    @Provides
    static LanguagesDao provideLanguagesDao(CreditUnionDatabase database) {
        return database.languagesDao();
    }

    @Provides
    static LocationsDao provideLocationsDao(CreditUnionDatabase database) {
        return database.locationsDao();
    }

    @Provides
    static ContactsDao provideContactsDao(CreditUnionDatabase database) {
        return database.contactsDao();
    }

    @Provides
    static RdcDao provideRdcDao(CreditUnionDatabase database) {
        return database.rdcDao();
    }

    @Provides
    static SpecialsDao provideSpecialsDao(CreditUnionDatabase database) {
        return database.specialsDao();
    }

    @Provides
    static SocialMediaDao provideSocialMediaDao(CreditUnionDatabase database) {
        return database.socialMediaDao();
    }

    @Provides
    static CalculatorsDao provideCalculatorsDao(CreditUnionDatabase database) {
        return database.calculatorsDao();
    }

    @Provides
    static FormsDao provideFormsDao(CreditUnionDatabase database) {
        return database.formsDao();
    }

    @Provides
    static CustomScreensDao provideCustomScreensDao(CreditUnionDatabase database) {
        return database.customScreensDao();
    }

    @Provides
    @Singleton
    static RDCProcessor provideRdcProcessor(Application application, RdcDao rdcDao) {
        // RDCProcessor takes the Application as well as its DAO, and one instance is shared across
        // the component.
        return new RDCProcessor(application, rdcDao);
    }

    /**
     * One instance, so its cache of locator results lasts the app's life.
     */
    @Provides
    @Singleton
    static LocationProcessor provideLocationProcessor(SharedPreferencesUtil prefs, ContactsDao contactsDao,
                                                      LocationsDao locationsDao, ConfigDao configDao) {
        return new LocationProcessor(prefs, contactsDao, locationsDao, configDao);
    }

    @Provides
    @Singleton
    static LocationSettingsProcessor provideLocationSettingsProcessor(ConfigDao configDao) {
        return new LocationSettingsProcessor(configDao);
    }

    @Provides
    @Singleton
    static MobileBankingProcessor provideMobileBankingProcessor(ConfigDao configDao) {
        return new MobileBankingProcessor(configDao);
    }

    @Provides
    @Singleton
    static ThemeSettingsProcessor provideThemeSettingsProcessor(ConfigDao configDao) {
        return new ThemeSettingsProcessor(configDao);
    }

    /**
     * Unscoped, so each injection point gets its own client, built on the application context.
     */
    @Provides
    static CuaeHttpClient provideCuaeHttpClient(Context context) {
        return new CuaeHttpClient(context);
    }

    @Provides
    @Singleton
    static Tracker provideTracker() {
        // One Tracker per component, shared by everything that injects it.
        return new Tracker();
    }

    @Provides
    static FingerprintUtil provideFingerprintUtil() {
        // FingerprintUtil and CameraSizeUtil need no dependencies and are created anew on each
        // injection.
        return new FingerprintUtil();
    }

    @Provides
    static SecureCredentialsStore provideSecureCredentialsStore(Context context) {
        // Built anew for each injection, on the application context.
        return new SecureCredentialsStore(context);
    }

    @Provides
    static CameraSizeUtil provideCameraSizeUtil() {
        return new CameraSizeUtil();
    }
}
