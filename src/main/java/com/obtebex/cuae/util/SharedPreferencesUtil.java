package com.obtebex.cuae.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.obtebex.cuae.model.cachet.UserCredentials;

import java.util.Collections;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The app's preferences: the member's choices and remote deposit login, the mobile banking
 * session, and what the app registered.
 */
@Singleton
public class SharedPreferencesUtil {
    public static final String TAG = SharedPreferencesUtil.class.getSimpleName();

    private static final String PREFS_NAME = "cuae_prefs";
    private static final String KEY_SELECTED_LANGUAGE_ID = "selected_language_id";
    private static final String KEY_CURRENT_MANIFEST_VERSION = "current_manifest_version";
    private static final String KEY_USER_CREDENTIALS = "user_credentials";
    private static final String KEY_THUMBPRINT_ID_ACCOUNT_ENABLED = "thumbprint_id_account_enabled";
    private static final String KEY_THUMBPRINT_ID_ACCOUNT_TOGGLE_ENABLED = "thumbprint_id_account_toggle_enabled";
    private static final String KEY_THUMBPRINT_ID_DEPOSIT_TOGGLE_ENABLED = "thumbprint_id_deposit_toggle_enabled";
    private static final String KEY_MOBILE_BANKING_TIMER = "mobile_banking_timer";
    private static final String KEY_MOBILE_BANKING_LAST_PAGE = "mobile_banking_last_page";
    private static final String KEY_DEVICE_REGISTERED = "device_registered";
    private static final String KEY_NOTIFICATIONS_TOKEN = "notifications_token";
    private static final String KEY_SECURITY_PROVIDER = "security_provider";
    private static final String KEY_FAVORITE_LOCATIONS = "favorite_locations";

    private final SharedPreferences prefs;

    @Inject
    public SharedPreferencesUtil(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The language the member picked, or -1 when none was picked.
     */
    public int getSelectedLanguageId() {
        return prefs.getInt(KEY_SELECTED_LANGUAGE_ID, -1);
    }

    public void setSelectedLanguageId(int languageId) {
        prefs.edit().putInt(KEY_SELECTED_LANGUAGE_ID, languageId).apply();
    }

    public void setCurrentManifestVersion(Integer version) {
        prefs.edit().putInt(KEY_CURRENT_MANIFEST_VERSION, version).apply();
    }

    /**
     * The remote deposit login, or null when none is stored.
     */
    public UserCredentials getUserCredentials() {
        String json = prefs.getString(KEY_USER_CREDENTIALS, null);
        return json == null ? null : UserCredentials.fromGson(json);
    }

    public void setUserCredentials(UserCredentials credentials) {
        prefs.edit().putString(KEY_USER_CREDENTIALS, credentials.toGson()).apply();
    }

    /**
     * The logged-in member's username (that of the stored remote deposit login), or null.
     */
    public String getUsername() {
        UserCredentials credentials = getUserCredentials();
        return credentials == null ? null : credentials.getUsername();
    }

    /**
     * Whether the member still accepts fingerprint login for online banking; true until they
     * turn it down.
     */
    public boolean getThumbprintIDAccountEnabled() {
        return prefs.getBoolean(KEY_THUMBPRINT_ID_ACCOUNT_ENABLED, true);
    }

    public void setThumbprintIDAccountEnabled(boolean enabled) {
        prefs.edit().putBoolean(KEY_THUMBPRINT_ID_ACCOUNT_ENABLED, enabled).apply();
    }

    public void setThumbprintIDAccountToggleEnabled(boolean enabled) {
        prefs.edit().putBoolean(KEY_THUMBPRINT_ID_ACCOUNT_TOGGLE_ENABLED, enabled).apply();
    }

    public void setThumbprintIDDepositToggleEnabled(boolean enabled) {
        prefs.edit().putBoolean(KEY_THUMBPRINT_ID_DEPOSIT_TOGGLE_ENABLED, enabled).apply();
    }

    /**
     * Stores when the member left mobile banking, in milliseconds.
     */
    public void startMobileBankingTimer(long millis) {
        prefs.edit().putLong(KEY_MOBILE_BANKING_TIMER, millis).apply();
    }

    /**
     * When the member last left mobile banking, or 0 when never.
     */
    public long readMobileBankingTimer() {
        return prefs.getLong(KEY_MOBILE_BANKING_TIMER, 0);
    }

    /**
     * The last mobile banking page, or null.
     */
    public String getMobileBankingLastPage() {
        return prefs.getString(KEY_MOBILE_BANKING_LAST_PAGE, null);
    }

    public void setMobileBankingLastPage(String url) {
        prefs.edit().putString(KEY_MOBILE_BANKING_LAST_PAGE, url).apply();
    }

    public void clearMobileBankingLastPage() {
        prefs.edit().remove(KEY_MOBILE_BANKING_LAST_PAGE).apply();
    }

    public void setDeviceRegistered(boolean registered) {
        prefs.edit().putBoolean(KEY_DEVICE_REGISTERED, registered).apply();
    }

    public void storeNotificationsToken(String token) {
        prefs.edit().putString(KEY_NOTIFICATIONS_TOKEN, token).apply();
    }

    /**
     * The security app the manifest names ("lookout" or "none"), or null before it is stored.
     */
    public String getSecurityProvider() {
        return prefs.getString(KEY_SECURITY_PROVIDER, null);
    }

    public void setSecurityProvider(String provider) {
        prefs.edit().putString(KEY_SECURITY_PROVIDER, provider).apply();
    }

    /**
     * Whether the member marked this location as a favourite.
     */
    public boolean isFavorite(String locationId) {
        return prefs.getStringSet(KEY_FAVORITE_LOCATIONS, Collections.emptySet()).contains(locationId);
    }
}
