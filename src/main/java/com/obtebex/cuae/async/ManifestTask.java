/*
 * Background task that fetches the manifest in two steps: first the manifest version with its
 * language list, then the manifest itself for the languageId given at construction. Each returned
 * language is written to LanguagesDao before the manifest is fetched. The version is saved to
 * preferences only after the manifest fetch succeeds, so a failed manifest leaves the earlier
 * stored version in place. If the version fetch fails, the manifest is not requested and only the
 * version call's status is returned.
 */
package com.obtebex.cuae.async;

import android.content.Context;
import android.util.Log;

import com.obtebex.cuae.db.creditunion.languages.LanguageEntity;
import com.obtebex.cuae.db.creditunion.languages.LanguagesDao;
import com.obtebex.cuae.model.Manifest;
import com.obtebex.cuae.model.ManifestVersion;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.util.SharedPreferencesUtil;
import com.obtebex.cuae.webservice.PluginWebService;

public class ManifestTask extends BasePluginTask<Void, Void, Manifest> {
    public static final String TAG = ManifestTask.class.getSimpleName();
    private SharedPreferencesUtil prefs;
    private final LanguagesDao languagesDao;
    /**
     * The language whose manifest is fetched; it is taken as given and not checked against the
     * fetched language list.
     */
    private int languageId;

    public ManifestTask(Context context, SharedPreferencesUtil prefs, PluginWebService pluginService, final LanguagesDao languagesDao, int languageId) {
        super(context, pluginService);
        this.languagesDao = languagesDao;
        this.prefs = prefs;
        this.languageId = languageId;
    }

    @Override
    protected RestMethodResult<Manifest> doInBackground(Void... params) {

        RestMethodResult<Manifest> manifestResult;
        // Has to run first: it supplies both the version number and the language list that the
        // steps below use.
        RestMethodResult<ManifestVersion> versionResult = getPluginService().fetchManifestVersion(getContext());

        if (versionResult.success()) {
            Integer version = versionResult.getResource().getVersion();
            // Languages are stored even if the manifest fetch that follows fails.
            for(LanguageEntity languageEntity : versionResult.getResource().getLanguageList()) {
                languagesDao.insertOrReplaceLanguage(languageEntity);
            }
            Log.d(TAG, "Fetching manifest version " + languageId);
            manifestResult = getPluginService().fetchManifest(getContext(), languageId);

            if (manifestResult.success()) {
                // Recording the version only on success means the next run treats the manifest as
                // not yet fetched when this one fails.
                prefs.setCurrentManifestVersion(version);
            }

        } else {
            // Copies the version call's status code and message into a Manifest-typed result with
            // a null resource, so callers see why it failed without a manifest.
            manifestResult = new RestMethodResult<>(versionResult.getStatusCode(), versionResult.getStatusMsg(), null);
        }

        return manifestResult;
    }
}
