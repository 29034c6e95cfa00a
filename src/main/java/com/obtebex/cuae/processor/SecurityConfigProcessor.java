package com.obtebex.cuae.processor;

import com.obtebex.cuae.util.SharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The manifest's security section: which security app the credit union recommends.
 */
@Singleton
public class SecurityConfigProcessor {
    public static final String TAG = SecurityConfigProcessor.class.getSimpleName();

    private static final String PROVIDER_LOOKOUT = "lookout";

    private final SharedPreferencesUtil prefs;

    @Inject
    public SecurityConfigProcessor(SharedPreferencesUtil prefs) {
        this.prefs = prefs;
    }

    /**
     * Stores the section's required "provider" ("lookout" or "none").
     */
    public void updateSecurityConfig(JSONObject security) throws JSONException {
        prefs.setSecurityProvider(security.getString("provider"));
    }

    public boolean isLookoutEnabled() {
        return PROVIDER_LOOKOUT.equalsIgnoreCase(prefs.getSecurityProvider());
    }
}
