/*
 * Drives the remote deposit login screen through RDCLoginContract. login checks the fields, may go
 * through a beta code prompt first, and then runs the device settings task from its factory. A
 * successful result stores the credentials in prefs, then either offers to save them for
 * fingerprint login or opens the menu through RDCCallback. Fingerprint login reads the saved
 * credentials and runs the same task with withThumbprint set, which changes the failure dialog and
 * skips the save offer.
 */
package com.obtebex.cuae.ui.plugin.remotedeposit;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.text.TextUtils;

import com.obtebex.cuae.R;
import com.obtebex.cuae.db.creditunion.config.ConfigDao;
import com.obtebex.cuae.db.creditunion.rdc.DeviceSettingsEntity;
import com.obtebex.cuae.model.SecurityRequestResponse;
import com.obtebex.cuae.model.cachet.UserCredentials;
import com.obtebex.cuae.model.vocab.BetaStateEnum;
import com.obtebex.cuae.model.vocab.RDCBetaInfo;
import com.obtebex.cuae.processor.RDCProcessor;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.util.FingerprintUtil;
import com.obtebex.cuae.util.SecureCredentialsStorage;
import com.obtebex.cuae.util.SharedPreferencesUtil;

/**
 * Decides the remote deposit login: checks the credentials through the device settings call,
 * keeps them for the other remote deposit screens, and offers fingerprint login.
 */
public class RDCLoginPresenter implements RDCLoginContract.Presenter {

    public static final String TAG = RDCLoginPresenter.class.getSimpleName();

    private final Context context;
    private final RDCProcessor rdcProcessor;
    private final BaseRDCFragment.RDCCallback callback;
    private final SharedPreferencesUtil prefs;
    private final ConfigDao configDao;
    private final FingerprintUtil fingerprintUtil;
    private final SecureCredentialsStorage credentialsStorage;
    private final RDCLoginContract.DeviceSettingsTaskFactory deviceSettingsTaskFactory;
    private final RDCLoginContract.ForgotPasswordTaskFactory forgotPasswordTaskFactory;
    private final RDCLoginContract.ForgotUsernameTaskFactory forgotUsernameTaskFactory;

    /**
     * Null between detachView and attachView; task results that arrive then are dropped.
     */
    private RDCLoginContract.View view;
    // Logged in, waiting for the fingerprint that saves them.
    private UserCredentials credentialsToSave;

    public RDCLoginPresenter(Context context, RDCProcessor rdcProcessor, BaseRDCFragment.RDCCallback callback,
                             SharedPreferencesUtil prefs, ConfigDao configDao, FingerprintUtil fingerprintUtil,
                             SecureCredentialsStorage credentialsStorage,
                             RDCLoginContract.DeviceSettingsTaskFactory deviceSettingsTaskFactory,
                             RDCLoginContract.ForgotPasswordTaskFactory forgotPasswordTaskFactory,
                             RDCLoginContract.ForgotUsernameTaskFactory forgotUsernameTaskFactory) {
        this.context = context;
        this.rdcProcessor = rdcProcessor;
        this.callback = callback;
        this.prefs = prefs;
        this.configDao = configDao;
        this.fingerprintUtil = fingerprintUtil;
        this.credentialsStorage = credentialsStorage;
        this.deviceSettingsTaskFactory = deviceSettingsTaskFactory;
        this.forgotPasswordTaskFactory = forgotPasswordTaskFactory;
        this.forgotUsernameTaskFactory = forgotUsernameTaskFactory;
    }

    @Override
    public void attachView(RDCLoginContract.View view) {
        this.view = view;
        // Boolean.TRUE.equals treats a null allowSignup as false, so the sign-up button is hidden.
        view.setSignUpButtonVisibility(Boolean.TRUE.equals(rdcProcessor.getLoginVocab().getAllowSignup()));
        String bannerUrl = rdcProcessor.getBannerInfo().getUrl();
        if (!TextUtils.isEmpty(bannerUrl)) {
            view.showBanner(bannerUrl);
        }
        // The fingerprint UI is shown only when the config enables it, the sensor works and
        // credentials have already been saved.
        view.setFingerprintUIVisibility(fingerprintEnabled() && credentialsStorage.credentialsStored());
    }

    @Override
    public void detachView() {
        view = null;
    }

    private boolean fingerprintEnabled() {
        return configDao.getTouchID().isEnabled() && fingerprintUtil.isSensorOperational(context);
    }

    /**
     * Empty fields are refused; otherwise the beta code is asked first when the beta is enabled.
     */
    @Override
    public void login() {
        // The username is checked after trimming but the password is not. The credentials are then
        // built from the raw field values.
        if (TextUtils.isEmpty(view.getUsername().trim()) || TextUtils.isEmpty(view.getPassword())) {
            view.showMessageDialog(R.string.failed_login, R.string.rdc_fill_username_password);
            return;
        }
        RDCBetaInfo betaInfo = rdcProcessor.getBetaInfo();
        if (betaInfo.getState() == BetaStateEnum.ENABLED) {
            // A null beta HTML becomes an empty disclaimer. The login itself waits until
            // onBetaPasswordInput is called.
            view.showBetaPrompt(betaInfo.getHtml() == null ? "" : betaInfo.getHtml());
        } else {
            login(new UserCredentials(view.getUsername(), view.getPassword()), false);
        }
    }

    @Override
    public void onBetaPasswordInput(String password) {
        RDCBetaInfo betaInfo = rdcProcessor.getBetaInfo();
        // The code must match exactly, including case. A wrong code shows the configured failure
        // message if there is one, otherwise the app's own text.
        if (betaInfo.getCode().equals(password)) {
            login(new UserCredentials(view.getUsername(), view.getPassword()), false);
        } else if (betaInfo.getFailureMessage() != null) {
            view.showMessageDialog(context.getString(R.string.failed_login), betaInfo.getFailureMessage());
        } else {
            view.showMessageDialog(R.string.failed_login, R.string.rdc_beta_code_wrong);
        }
    }

    private void login(UserCredentials credentials, boolean withThumbprint) {
        // The fields stay disabled and the progress stays visible until onLoginResult runs.
        view.disableAllFields();
        view.setProgressVisible(true);
        // The lambda captures the credentials and the flag, so onLoginResult knows which attempt
        // finished and what to store.
        deviceSettingsTaskFactory.make(credentials, result -> onLoginResult(credentials, withThumbprint, result)).execute();
    }

    /**
     * The device settings were stored by the call; the credentials are stored here for the other
     * remote deposit screens.
     */
    private void onLoginResult(UserCredentials credentials, boolean withThumbprint,
                               RestMethodResult<DeviceSettingsEntity> result) {
        // With no view attached the whole result is dropped, including storing the credentials and
        // navigating.
        if (view == null) {
            return;
        }
        view.setProgressVisible(false);
        view.enableAllFields();
        if (!result.success()) {
            if (withThumbprint) {
                view.showThumbprintLoginFailDialog();
            } else {
                view.showLoginFailDialog();
            }
            return;
        }
        // Credentials are stored only on success and before any navigation, so the following
        // screens find them through prefs.getUserCredentials().
        prefs.setUserCredentials(credentials);
        // The save offer appears only after a password login, when fingerprint is usable and
        // nothing is saved yet. A fingerprint login, or a later password login after saving, goes
        // straight to the menu.
        if (!withThumbprint && fingerprintEnabled() && !credentialsStorage.credentialsStored()) {
            // Kept for onSaveThumbprintDialogAuthorized, which runs after the dialog closes.
            credentialsToSave = credentials;
            view.showSaveThumbprintDialog(new FingerprintManager.CryptoObject(credentialsStorage.getEncryptCipher()));
        } else {
            callback.startRDCMenu();
        }
    }

    @Override
    public void onSaveThumbprintDialogAuthorized() {
        // This uses the credentials kept by onLoginResult, then opens the menu.
        credentialsStorage.saveCredentials(new SecureCredentialsStorage.Credentials(
                credentialsToSave.getUsername(), new String(credentialsToSave.getPassword())));
        callback.startRDCMenu();
    }

    @Override
    public void onSaveThumbprintDialogNotAuthorized() {
        // Declining or canceling saves nothing but still opens the menu.
        callback.startRDCMenu();
    }

    @Override
    public void onSaveThumbprintDialogCanceled() {
        callback.startRDCMenu();
    }

    @Override
    public void loginUsingThumbprint() {
        // The dialog authenticates with the decrypt cipher. On success,
        // onThumbprintLoginDialogAuthorized reads the saved credentials.
        view.showThumbprintLoginDialog(new FingerprintManager.CryptoObject(credentialsStorage.getDecryptCipher()));
    }

    @Override
    public void onThumbprintLoginDialogAuthorized() {
        SecureCredentialsStorage.Credentials credentials = credentialsStorage.readCredentials();
        // Only the username is put into the field. The password goes straight into the login
        // without being shown.
        view.setUsername(credentials.getUsername());
        login(new UserCredentials(credentials.getUsername(), credentials.getPassword()), true);
    }

    @Override
    public void onThumbprintLoginDialogNotAuthorizedOrCanceled() {
        // The member may try again or type the password.
    }

    /**
     * Forgets the credentials saved for fingerprint login.
     */
    @Override
    public void unlinkCredentials() {
        credentialsStorage.clearCredentials();
        // The fingerprint UI is hidden at once. Since credentialsStored is then false, the next
        // password login will offer saving again.
        view.setFingerprintUIVisibility(false);
    }

    @Override
    public void signup() {
        callback.startRDCSignup();
    }

    @Override
    public void forgotPassword() {
        // A username is required, and the trimmed value is the one sent.
        String username = view.getUsername().trim();
        if (TextUtils.isEmpty(username)) {
            view.showMessageDialog(R.string.forgot_password_title, R.string.rdc_enter_username);
            return;
        }
        forgotPasswordTaskFactory.make(result -> showAnswer(R.string.forgot_password_title, result)).execute(username);
    }

    @Override
    public void forgotUsername(String email) {
        // The email is passed on without any check here.
        forgotUsernameTaskFactory.make(result -> showAnswer(R.string.forgot_username_title, result)).execute(email);
    }

    private void showAnswer(int title, RestMethodResult<SecurityRequestResponse> result) {
        // If the view has been detached, the answer is dropped.
        if (view != null) {
            // The message from the response body is preferred, with the status message used when
            // there is no resource.
            view.showMessageDialog(context.getString(title),
                    result.getResource() != null ? result.getResource().getMessage() : result.getStatusMsg());
        }
    }
}
