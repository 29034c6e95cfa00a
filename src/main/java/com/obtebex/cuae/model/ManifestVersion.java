/*
 * Reads the manifest's version number and its offered languages from one JSON object; "version"
 * and "languages" are both required, and a missing or mistyped key throws JSONException.
 */
package com.obtebex.cuae.model;

import com.obtebex.cuae.db.creditunion.languages.LanguageEntity;
import com.obtebex.cuae.util.SerializationUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The manifest's current version and the languages it is offered in.
 */
public class ManifestVersion {

    private final Integer version;
    private final List<LanguageEntity> languageList;

    public ManifestVersion(JSONObject object) throws JSONException {
        // getInt returns a primitive that is boxed here, so version is never null after
        // construction.
        version = object.getInt("version");
        languageList = SerializationUtil.deserializeListFromJsonArray(object.getJSONArray("languages"), LanguageEntity::new);
    }

    public Integer getVersion() {
        return version;
    }

    public List<LanguageEntity> getLanguageList() {
        return languageList;
    }
}
