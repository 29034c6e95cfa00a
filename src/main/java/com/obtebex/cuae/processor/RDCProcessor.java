/*
 * Reads and writes remote deposit configuration through RdcDao and turns the stored custom screen
 * data into vocab objects for the screens. The server URL and provider getters throw
 * IllegalStateException when the stored value is null or blank, so callers must handle missing
 * setup. The menu, help, login and beta getters fall back to built-in defaults when no data is
 * stored, while the banner and deposit vocab getters expect stored data to exist.
 */
package com.obtebex.cuae.processor;

import android.app.Application;
import android.util.Log;

import com.obtebex.android.util.Streams;
import com.obtebex.android.util.text.Strings;
import com.obtebex.cuae.R;
import com.obtebex.cuae.db.creditunion.rdc.AccountTypeEntity;
import com.obtebex.cuae.db.creditunion.rdc.CustomRdcScreenEntity;
import com.obtebex.cuae.db.creditunion.rdc.DeviceSettingsEntity;
import com.obtebex.cuae.db.creditunion.rdc.RdcDao;
import com.obtebex.cuae.model.vocab.BannerInfo;
import com.obtebex.cuae.model.vocab.BetaStateEnum;
import com.obtebex.cuae.model.vocab.CustomScreenData;
import com.obtebex.cuae.model.vocab.LoginVocab;
import com.obtebex.cuae.model.vocab.RDCBetaInfo;
import com.obtebex.cuae.model.vocab.RDCDepositVocab;
import com.obtebex.cuae.model.vocab.RDCHelpVocab;
import com.obtebex.cuae.model.vocab.RDCMenuVocab;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class RDCProcessor {
    public static final String TAG = RDCProcessor.class.getSimpleName();

    private final RdcDao rdcDao;
    private final Application application;

    public RDCProcessor(Application application, RdcDao rdcDao) {
        this.application = application;
        this.rdcDao = rdcDao;
    }

    /**
     * Wraps the screen data in an entity and returns the DAO's long result.
     */
    public long updateCustomVocabData(CustomScreenData customScreenData) {
        CustomRdcScreenEntity rdcEntity = new CustomRdcScreenEntity(customScreenData);
        return rdcDao.updateRdcData(rdcEntity);
    }

    public long updateAccountTypes(List<AccountTypeEntity> accountTypes) {
        return rdcDao.updateAccountTypes(accountTypes);
    }

    /**
     * Requires a stored RDC row; a null or whitespace-only URL throws instead of returning an
     * unusable value.
     */
    public String getCachetServer() throws IllegalStateException {
        String cachetServerUrl = rdcDao.getRdcData().getCachetServerUrl();

        if (Strings.isNullOrWhiteSpace(cachetServerUrl)) {
            throw new IllegalStateException("No Cachet server stored.");
        }

        return cachetServerUrl;
    }

    public String getBluepointUrl() throws IllegalStateException {

        String bluepointUrl = rdcDao.getRdcData().getBluepointUrl();

        if (Strings.isNullOrWhiteSpace(bluepointUrl)) {
            throw new IllegalStateException("No bluepoint url stored.");
        }

        return bluepointUrl;
    }

    public String getProvider() throws IllegalStateException {
        String provider = rdcDao.getRdcData().getProvider();

        if (Strings.isNullOrWhiteSpace(provider)) {
            throw new IllegalStateException("No provider stored.");
        }

        return provider;
    }

    public List<AccountTypeEntity> getAccountTypes() {
        return rdcDao.getAccountTypesList();
    }

    /**
     * Falls back to the defaults both when no row is stored and when the stored data has no menu
     * screen.
     */
    public RDCMenuVocab getMenuVocab() {
        RDCMenuVocab result = null;

        CustomRdcScreenEntity entity = rdcDao.getRdcData();
        if (entity != null) {
            CustomScreenData rdcData = entity.toCustomScreenData();
            result = rdcData.getMobileDepositMenuScreen();
        }

        // If the resulting menu vocab is null, use defaults
        if (result == null) {
            result = getDefaultMenuVocab();
        }

        return result;
    }

    /**
     * Fills all four button labels from string resources, independent of stored data.
     */
    public RDCMenuVocab getDefaultMenuVocab() {
        RDCMenuVocab result = new RDCMenuVocab();
        result.setDepositButtonText(application.getString(R.string.rdc_menu_option_deposit_default_title));
        result.setReviewButtonText(application.getString(R.string.rdc_menu_option_review_default_title));
        result.setHelpButtonText(application.getString(R.string.rdc_menu_option_help_default_title));
        result.setAccountsButtonText(application.getString(R.string.rdc_menu_option_accounts_default_title));

        return result;
    }

    /**
     * Expects a stored RDC row, since the entity is used without a null check.
     */
    public BannerInfo getBannerInfo() {
        CustomRdcScreenEntity entity = rdcDao.getRdcData();
        return new BannerInfo(entity.getBanner());
    }

    public RDCDepositVocab getDepositVocab() {
        CustomScreenData rdcData = rdcDao.getRdcData().toCustomScreenData();
        return rdcData.getDepositVocab();
    }

    /**
     * Stored help vocab with null HTML counts as absent. The default text is read from the
     * default_help_text raw resource and the stream is closed afterwards; an IOException from
     * reading propagates to the caller.
     */
    public RDCHelpVocab getHelpVocab() throws IOException {
        RDCHelpVocab result = null;

        CustomRdcScreenEntity rdcScreenEntity = rdcDao.getRdcData();

        if (rdcScreenEntity != null) {
            CustomScreenData rdcData = rdcScreenEntity.toCustomScreenData();
            result = rdcData.getHelpVocab();

            if (result.getHTMLText() == null) {
                result = null;
            }
        }

        // If the resulting help vocab is null, use defaults
        if (result == null) {
            Log.d(TAG, "Supplied help text is null, using default");
            InputStream is = application.getResources().openRawResource(R.raw.default_help_text);
            String helpText = Streams.toString(is);
            is.close();

            result = new RDCHelpVocab();
            result.setHTMLText(helpText);
        }

        return result;
    }

    private LoginVocab getDefaultLoginVocab() {
        LoginVocab loginVocab = new LoginVocab();
        loginVocab.setAllowSignup(true);

        return loginVocab;
    }

    /**
     * With no stored row, signup is allowed by default; with a row, its login screen is returned
     * as parsed, with no fallback.
     */
    public LoginVocab getLoginVocab() {
        LoginVocab result;

        CustomRdcScreenEntity rdcScreenEntity = rdcDao.getRdcData();

        if (rdcScreenEntity != null) {
            result = rdcScreenEntity.toCustomScreenData().getLoginScreen();
        } else {
            result = getDefaultLoginVocab();
        }

        return result;
    }


    /**
     * Returns null, not an empty array, when no device settings are stored.
     */
    public String[] getAccounts() {
        DeviceSettingsEntity entity =  rdcDao.getDeviceSettings();

        if (entity != null) {
            return entity.getAccounts();
        } else {
            return null;
        }
    }

    public long updateCachetDeviceSettings(DeviceSettingsEntity deviceSettingsEntity) {
        return rdcDao.updateCachetDeviceSettings(deviceSettingsEntity);
    }

    private RDCBetaInfo getDefaultBetaInfo() {
        RDCBetaInfo betaInfo = new RDCBetaInfo();
        betaInfo.setState(BetaStateEnum.DISABLED);
        return betaInfo;
    }

    /**
     * With no stored row, the beta is reported DISABLED, with no code or text.
     */
    public RDCBetaInfo getBetaInfo() {
        RDCBetaInfo betaInfo;

        CustomRdcScreenEntity screenEntity = rdcDao.getRdcData();

        if (screenEntity != null) {
            betaInfo = screenEntity.toCustomScreenData().getBetaInfo();
        } else {
            betaInfo = getDefaultBetaInfo();
        }

        return betaInfo;
    }
}
