/*
 * Declares the remote deposit login contract. The view side has the display calls and field
 * getters the presenter uses, and the presenter side has the member's actions and the outcomes of
 * the fingerprint dialogs. Three task factories let the presenter create its network tasks with a
 * Consumer callback instead of building them itself.
 */
package com.obtebex.cuae.ui.plugin.remotedeposit;

import android.hardware.fingerprint.FingerprintManager;

import com.obtebex.cuae.async.PasswordResetRequestTask;
import com.obtebex.cuae.async.RDCDeviceSettingsTask;
import com.obtebex.cuae.async.UsernameRequestTask;
import com.obtebex.cuae.db.creditunion.rdc.DeviceSettingsEntity;
import com.obtebex.cuae.model.SecurityRequestResponse;
import com.obtebex.cuae.model.cachet.UserCredentials;
import com.obtebex.cuae.rest.method.RestMethodResult;

import io.reactivex.functions.Consumer;

/**
 * The remote deposit login screen: the passive view, its presenter, and the factories of the
 * tasks the presenter starts. Each task hands its result to the given Consumer.
 */
public interface RDCLoginContract {

    /**
     * RDCLoginPresenter calls this only between attachView and detachView.
     */
    interface View {
        void showBetaPrompt(String disclaimer);

        /**
         * Both fingerprint dialogs receive a CryptoObject built by the presenter. Saving uses an
         * encrypt cipher from SecureCredentialsStorage, and login uses a decrypt cipher.
         */
        void showSaveThumbprintDialog(FingerprintManager.CryptoObject cryptoObject);

        void showThumbprintLoginDialog(FingerprintManager.CryptoObject cryptoObject);

        void enableAllFields();

        void disableAllFields();

        /**
         * This overload takes string resource ids; the next one takes ready-made text.
         */
        void showMessageDialog(int title, int message);

        void showMessageDialog(String title, String message);

        void setSignUpButtonVisibility(boolean isVisible);

        void setUsername(String username);

        void setPassword(String password);

        void setFingerprintUIVisibility(boolean show);

        void showBanner(String bannerUrl);

        String getUsername();

        String getPassword();

        void setLoginButtonEnabled(boolean isEnabled);

        void setProgressVisible(boolean isVisible);

        void showMessage(String message);

        void showLoginFailDialog();

        void showThumbprintLoginFailDialog();
    }

    /**
     * The onSave... and onThumbprint... methods report how the view's fingerprint dialogs ended.
     */
    interface Presenter {
        void attachView(View view);

        void detachView();

        void login();

        void signup();

        void forgotPassword();

        void forgotUsername(String email);

        void loginUsingThumbprint();

        void onBetaPasswordInput(String password);

        void onSaveThumbprintDialogAuthorized();

        void onSaveThumbprintDialogNotAuthorized();

        void onSaveThumbprintDialogCanceled();

        void onThumbprintLoginDialogAuthorized();

        void onThumbprintLoginDialogNotAuthorizedOrCanceled();

        void unlinkCredentials();
    }

    interface DeviceSettingsTaskFactory {
        /**
         * The presenter treats a successful device settings result as a valid login.
         */
        RDCDeviceSettingsTask make(UserCredentials userCredentials, Consumer<RestMethodResult<DeviceSettingsEntity>> callback);
    }

    interface ForgotPasswordTaskFactory {
        PasswordResetRequestTask make(Consumer<RestMethodResult<SecurityRequestResponse>> callback);
    }

    interface ForgotUsernameTaskFactory {
        UsernameRequestTask make(Consumer<RestMethodResult<SecurityRequestResponse>> callback);
    }
}
