/*
 * Declares the Room database: the twenty entity tables it holds, the column converters they share,
 * and the DAOs through which its tables are read and written. Room generates the abstract DAO
 * getters, while the forms and custom screens DAOs are built here by hand from their _Impl
 * classes, each bound to this database instance. The schema is at version 1 and is not exported,
 * so no schema file is written. Changing any listed entity's columns changes the schema Room
 * checks when it opens an existing file, so such a change needs a new version number.
 */
package com.obtebex.cuae.db.creditunion;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.obtebex.cuae.db.creditunion.calculators.CalculatorsDao;
import com.obtebex.cuae.db.creditunion.config.ConfigDao;
import com.obtebex.cuae.db.creditunion.config.LocationSettingsEntity;
import com.obtebex.cuae.db.creditunion.config.MobileAppSettingsEntity;
import com.obtebex.cuae.db.creditunion.config.MobileBankingEntity;
import com.obtebex.cuae.db.creditunion.config.TermsOfUseEntity;
import com.obtebex.cuae.db.creditunion.config.ThemeEntity;
import com.obtebex.cuae.db.creditunion.config.TouchIDEntity;
import com.obtebex.cuae.db.creditunion.contacts.ContactEntity;
import com.obtebex.cuae.db.creditunion.contacts.ContactsDao;
import com.obtebex.cuae.db.creditunion.customscreens.CustomScreenEntity;
import com.obtebex.cuae.db.creditunion.customscreens.CustomScreensDao;
import com.obtebex.cuae.db.creditunion.customscreens.CustomScreensDao_Impl;
import com.obtebex.cuae.db.creditunion.forms.FormEntity;
import com.obtebex.cuae.db.creditunion.forms.FormsDao;
import com.obtebex.cuae.db.creditunion.forms.FormsDao_Impl;
import com.obtebex.cuae.db.creditunion.languages.LanguageEntity;
import com.obtebex.cuae.db.creditunion.languages.LanguagesDao;
import com.obtebex.cuae.db.creditunion.locations.LocationEntity;
import com.obtebex.cuae.db.creditunion.locations.LocationOptionEntity;
import com.obtebex.cuae.db.creditunion.locations.LocationsDao;
import com.obtebex.cuae.db.creditunion.plugins.CategoryEntity;
import com.obtebex.cuae.db.creditunion.plugins.PluginEntity;
import com.obtebex.cuae.db.creditunion.plugins.PluginsDao;
import com.obtebex.cuae.db.creditunion.rdc.AccountTypeEntity;
import com.obtebex.cuae.db.creditunion.rdc.CustomRdcScreenEntity;
import com.obtebex.cuae.db.creditunion.rdc.DeviceSettingsEntity;
import com.obtebex.cuae.db.creditunion.rdc.RdcDao;
import com.obtebex.cuae.db.creditunion.sharednetworks.SharedNetworkEntity;
import com.obtebex.cuae.db.creditunion.socialmedia.SocialMediaDao;
import com.obtebex.cuae.db.creditunion.socialmedia.SocialMediaEntity;
import com.obtebex.cuae.db.creditunion.specials.SpecialEntity;
import com.obtebex.cuae.db.creditunion.specials.SpecialsDao;

/**
 * The app's one database. Forms and custom screens use the hand-kept DAO implementations.
 */
@Database(entities = {MobileAppSettingsEntity.class, TouchIDEntity.class, ThemeEntity.class,
        MobileBankingEntity.class, LocationSettingsEntity.class, TermsOfUseEntity.class,
        CustomScreenEntity.class, FormEntity.class, CategoryEntity.class, PluginEntity.class,
        LanguageEntity.class, LocationEntity.class, LocationOptionEntity.class, ContactEntity.class,
        SpecialEntity.class, SocialMediaEntity.class, SharedNetworkEntity.class,
        CustomRdcScreenEntity.class, AccountTypeEntity.class, DeviceSettingsEntity.class},
        version = 1, exportSchema = false)
@TypeConverters(Converters.class)
public abstract class CreditUnionDatabase extends RoomDatabase {

    public static final String NAME = "credit_union.db";

    // Room writes the body of each abstract getter below; the returned DAO runs its queries
    // against this database.
    public abstract ConfigDao configDao();

    public abstract PluginsDao pluginsDao();

    public abstract LanguagesDao languagesDao();

    public abstract LocationsDao locationsDao();

    public abstract ContactsDao contactsDao();

    public abstract RdcDao rdcDao();

    public abstract SpecialsDao specialsDao();

    public abstract SocialMediaDao socialMediaDao();

    // CalculatorsDao declares no methods, so this getter returns an object with nothing to call
    // yet.
    public abstract CalculatorsDao calculatorsDao();

    // Not abstract, so Room generates nothing here: each call builds a new FormsDao_Impl over this
    // database, and no instance is cached.
    public FormsDao formsDao() {
        return new FormsDao_Impl(this);
    }

    // Same pattern as formsDao: a new CustomScreensDao_Impl per call, sharing only this database.
    public CustomScreensDao customScreensDao() {
        return new CustomScreensDao_Impl(this);
    }
}
