/*
 * Reads the manifest's remote_deposit object once and keeps both its raw text and its typed parts:
 * four plain strings, four screen vocab objects, the beta info and the account types. Each section
 * key is checked with isNull, which is true for an absent key and for JSON null alike. A section
 * that is present must be an object, or an array for account_types; otherwise the getter throws
 * JSONException and construction fails. Account types default to an empty list, so callers can
 * iterate without a null check.
 */
package com.obtebex.cuae.model.vocab;

import com.obtebex.cuae.db.creditunion.rdc.AccountTypeEntity;
import com.obtebex.cuae.util.SerializationUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The manifest's remote deposit section: servers, provider, banner and the texts of each screen.
 * A screen section that is absent stays null, except help, which is then an empty help vocab.
 */
public class CustomScreenData {

    private final String json;
    private final String cachetServerUrl;
    private final String bluepointUrl;
    private final String provider;
    private final String banner;
    private final LoginVocab loginScreen;
    private final RDCBetaInfo betaInfo;
    private final RDCMenuVocab mobileDepositMenuScreen;
    private final RDCDepositVocab depositVocab;
    private final RDCHelpVocab helpVocab;
    private final List<AccountTypeEntity> accountTypes;

    public CustomScreenData(JSONObject object) throws JSONException {
        // Taken before anything else is parsed, so the stored text is the whole input, including
        // keys this class ignores.
        json = object.toString();
        cachetServerUrl = SerializationUtil.optString(object, "cachet_server_url");
        bluepointUrl = SerializationUtil.optString(object, "bluepoint_url");
        provider = SerializationUtil.optString(object, "provider");
        banner = SerializationUtil.optString(object, "banner");
        loginScreen = object.isNull("login_screen") ? null : new LoginVocab(object.getJSONObject("login_screen"));
        betaInfo = object.isNull("beta") ? null : new RDCBetaInfo(object.getJSONObject("beta"));
        mobileDepositMenuScreen = object.isNull("menu_screen") ? null : new RDCMenuVocab(object.getJSONObject("menu_screen"));
        depositVocab = object.isNull("deposit_screen") ? null : new RDCDepositVocab(object.getJSONObject("deposit_screen"));
        // The empty RDCHelpVocab holds a null HTML text, so callers always get an object but may
        // still find no text in it.
        helpVocab = object.isNull("help_screen") ? new RDCHelpVocab() : new RDCHelpVocab(object.getJSONObject("help_screen"));
        accountTypes = object.isNull("account_types") ? new ArrayList<>()
                : SerializationUtil.deserializeListFromJsonArray(object.getJSONArray("account_types"), AccountTypeEntity::new);
    }

    /**
     * The JSON this was read from, for storing.
     */
    public String getJson() {
        return json;
    }

    public String getCachetServerUrl() {
        return cachetServerUrl;
    }

    public String getBluepointUrl() {
        return bluepointUrl;
    }

    public String getProvider() {
        return provider;
    }

    public String getBanner() {
        return banner;
    }

    public LoginVocab getLoginScreen() {
        return loginScreen;
    }

    public RDCBetaInfo getBetaInfo() {
        return betaInfo;
    }

    public RDCMenuVocab getMobileDepositMenuScreen() {
        return mobileDepositMenuScreen;
    }

    public RDCDepositVocab getDepositVocab() {
        return depositVocab;
    }

    public RDCHelpVocab getHelpVocab() {
        return helpVocab;
    }

    public List<AccountTypeEntity> getAccountTypes() {
        return accountTypes;
    }
}
