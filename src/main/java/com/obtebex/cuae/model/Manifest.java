/*
 * Turns one manifest JSON object into the typed sections the app later stores. Six sections become
 * entity or vocab objects built from their own JSON, and locations, categories, forms and custom
 * screens become lists through SerializationUtil. Security is kept as the raw JSONObject. All
 * eleven keys are read with getJSONObject or getJSONArray, so each one is required and must have
 * the right JSON type. Construction is all or nothing: the first missing or mistyped key throws
 * JSONException and no Manifest is returned. The getters return the stored objects and lists
 * themselves, so changes made through one caller are seen by every later caller.
 */
package com.obtebex.cuae.model;

import com.obtebex.cuae.db.creditunion.config.LocationSettingsEntity;
import com.obtebex.cuae.db.creditunion.config.MobileAppSettingsEntity;
import com.obtebex.cuae.db.creditunion.config.MobileBankingEntity;
import com.obtebex.cuae.db.creditunion.config.ThemeEntity;
import com.obtebex.cuae.db.creditunion.config.TouchIDEntity;
import com.obtebex.cuae.db.creditunion.customscreens.CustomScreenEntity;
import com.obtebex.cuae.db.creditunion.forms.FormEntity;
import com.obtebex.cuae.db.creditunion.locations.LocationEntity;
import com.obtebex.cuae.db.creditunion.plugins.CategoryEntity;
import com.obtebex.cuae.model.vocab.CustomScreenData;
import com.obtebex.cuae.util.SerializationUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The organization's manifest for one language: every section the app stores.
 */
public class Manifest {

    public static final String TAG = Manifest.class.getSimpleName();

    private ThemeEntity theme;
    private MobileAppSettingsEntity settings;
    private TouchIDEntity fingerprint;
    private MobileBankingEntity mobileBanking;
    private LocationSettingsEntity locationSettings;
    private List<LocationEntity> locations;
    /**
     * Left as raw JSON instead of being parsed, so callers read its keys themselves.
     */
    private JSONObject security;
    private List<CategoryEntity> categories;
    private CustomScreenData remoteDeposit;
    private List<FormEntity> forms;
    private List<CustomScreenEntity> customScreens;

    public Manifest(JSONObject object) throws JSONException {
        // Keys are read in this order, and a JSONException from any nested constructor also aborts
        // the whole manifest, so nothing after the failing key is read.
        theme = new ThemeEntity(object.getJSONObject("theme"));
        settings = new MobileAppSettingsEntity(object.getJSONObject("settings"));
        fingerprint = new TouchIDEntity(object.getJSONObject("fingerprint"));
        mobileBanking = new MobileBankingEntity(object.getJSONObject("mobile_banking"));
        locationSettings = new LocationSettingsEntity(object.getJSONObject("location_settings"));
        // The key must hold a JSON array; SerializationUtil builds the list using LocationEntity's
        // constructor.
        locations = SerializationUtil.deserializeListFromJsonArray(object.getJSONArray("locations"), LocationEntity::new);
        security = object.getJSONObject("security");
        categories = SerializationUtil.deserializeListFromJsonArray(object.getJSONArray("categories"), CategoryEntity::new);
        // remote_deposit must be an object here, although inside it CustomScreenData accepts
        // absent screen sections.
        remoteDeposit = new CustomScreenData(object.getJSONObject("remote_deposit"));
        forms = SerializationUtil.deserializeListFromJsonArray(object.getJSONArray("forms"), FormEntity::new);
        customScreens = SerializationUtil.deserializeListFromJsonArray(object.getJSONArray("custom_screens"), CustomScreenEntity::new);
    }

    public ThemeEntity getTheme() {
        return theme;
    }

    public MobileAppSettingsEntity getSettings() {
        return settings;
    }

    public TouchIDEntity getFingerprint() {
        return fingerprint;
    }

    public MobileBankingEntity getMobileBanking() {
        return mobileBanking;
    }

    public LocationSettingsEntity getLocationSettings() {
        return locationSettings;
    }

    public List<LocationEntity> getLocations() {
        return locations;
    }

    public JSONObject getSecurity() {
        return security;
    }

    public List<CategoryEntity> getCategories() {
        return categories;
    }

    public CustomScreenData getRemoteDeposit() {
        return remoteDeposit;
    }

    public List<FormEntity> getForms() {
        return forms;
    }

    public List<CustomScreenEntity> getCustomScreens() {
        return customScreens;
    }
}
