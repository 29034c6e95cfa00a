/*
 * Splits the mobile banking screen into a View that displays and a Presenter that decides. The
 * presenter is given a View through attachView and calls its methods. The view passes lifecycle
 * events, dialog results and URL events to the presenter.
 */
package com.obtebex.cuae.ui.plugin.mobilebanking;

import android.hardware.fingerprint.FingerprintManager;

import androidx.annotation.StringRes;

/**
 * The mobile banking screen and its presenter.
 */
public interface MobileBankingContract {

    /**
     * Everything the presenter can ask of the screen, from dialogs and messages to opening URLs
     * and PDFs.
     */
    interface View {
        void showLeavingAppDialog();

        boolean isTablet();

        void openInExternalBrowser(String url);

        void openUrl(String url);

        void openPdf(String url);

        void showMessage(@StringRes int messageId);

        void clearWebViewCookies();

        void showAskForThumbprintSetupDialog(FingerprintManager.CryptoObject cryptoObject);

        void showCredentialsInputDialog();

        void setCredentials(String username, String password);

        void showThumbprintLoginDialog(FingerprintManager.CryptoObject cryptoObject);

        void updateMenu();

        /**
         * Lets the presenter branch on the platform version through the view.
         */
        int getAndroidSdkVersion();
    }

    interface Presenter {
        void attachView(View view);

        void detachView();

        void onPause();

        void onResume();

        void askForThumbprint();

        void onThumbprintSetupAccepted();

        void onThumbprintSetupRejected();

        void onCredentialsInputCancel();

        void onCredentialsSave(String username, String password);

        void onThumbprintLoginDialogSuccess();

        void onThumbprintLoginDialogFail();

        boolean storingCredentials();

        void clearCredentials();

        void onUrlChanged(String url);

        /**
         * True when the presenter handled the URL and the web view must not load it.
         */
        boolean onUrlLoad(String url);

        void onLeaveAppConfirmed();
    }
}
