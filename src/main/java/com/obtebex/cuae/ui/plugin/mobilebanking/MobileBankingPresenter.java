/*
 * Decides what the mobile banking screen loads and runs the fingerprint credential flow for it. On
 * attach it reads the banking configuration, and may send the user to an external browser or ask
 * first. On resume it either resumes the last saved page or, after five minutes away, clears
 * cookies and opens the home URL. Each URL the view reports is saved as the resume page unless it
 * looks like a logout page, and navigations are checked for fixed redirects and statement PDFs.
 * Fingerprint prompts branch on whether credentials are stored: setup asks for and saves them,
 * login reads them back; both hand them to the view for injection.
 */
package com.obtebex.cuae.ui.plugin.mobilebanking;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.util.Log;

import com.obtebex.cuae.R;
import com.obtebex.cuae.db.creditunion.config.ConfigDao;
import com.obtebex.cuae.db.creditunion.config.MobileBankingEntity;
import com.obtebex.cuae.processor.MobileBankingProcessor;
import com.obtebex.cuae.util.FingerprintUtil;
import com.obtebex.cuae.util.NetworkUtil;
import com.obtebex.cuae.util.SecureCredentialsStorage;
import com.obtebex.cuae.util.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Presenter to drive the changes to the Mobile banking website Fragment
 */
public class MobileBankingPresenter implements MobileBankingContract.Presenter {
    private static final String TAG = MobileBankingPresenter.class.getSimpleName();
    /**
     * Compared with the time passed since the last onPause: 1000 * 60 * 5 = 300000 ms.
     */
    private static final int AUTO_LOGOUT_TIME = 1000 * 60 * 5; // 5 minutes

    /**
     * Pages whose URL contains one of these keywords reset the last page saved for the
     * internal mobile banking webView
     */
    private static final String[] LAST_PAGE_RESET_KEYWORDS = {
        "LogOff", "cu-webssl3.net", "OlbCmdSmn127", "logout.userLogout",
        "mbc/hra/authenticate"
    };

    /**
     * Matched as a substring with no scheme, so both http and https statement links go to the PDF
     * viewer.
     */
    private static final String ESTATEMENT_URL =
        "estatements.example/EStatements/EStatement";

    /**
     * Keys must match the requested URL exactly, trailing slash included; a query string or a
     * missing slash means no redirect.
     */
    private static final Map<String, String> URL_OVERRIDES = new HashMap<>();
    static {
        URL_OVERRIDES.put("https://www.credit-union-one.example/",
            "https://online.credit-union-one.example/");
    }

    /**
     * Null between detachView and attachView. Only the two askForThumbprint paths check it; the
     * other view calls assume an attached view.
     */
    private MobileBankingContract.View view;
    private final Context context;

    private final SharedPreferencesUtil preferencesUtil;
    private final MobileBankingProcessor mobileBankingProcessor;
    private final ConfigDao configDao;
    private final SecureCredentialsStorage credentialsStorage;
    private final FingerprintUtil fingerprintUtil;
    // Local copy of mobile banking object
    private MobileBankingEntity mobileBanking;

    public MobileBankingPresenter(
        Context context,
        SharedPreferencesUtil preferencesUtil,
        MobileBankingProcessor mobileBankingProcessor,
        ConfigDao configDao,
        SecureCredentialsStorage credentialsStorage,
        FingerprintUtil fingerprintUtil) {
        this.context = context;
        this.preferencesUtil = preferencesUtil;
        this.mobileBankingProcessor = mobileBankingProcessor;
        this.configDao = configDao;
        this.credentialsStorage = credentialsStorage;
        this.fingerprintUtil = fingerprintUtil;
    }

    @Override public void attachView(MobileBankingContract.View view) {
        Log.d(TAG, "attachView:");
        this.view = view;
        // The configuration snapshot is refreshed on every attach. Below API 23 the in-app WebView
        // is never used: the URL goes to the external browser and the view pops itself.
        this.mobileBanking = mobileBankingProcessor.getMobileBanking();
        if (view.getAndroidSdkVersion() < Build.VERSION_CODES.M) {
            view.openInExternalBrowser(pickUrl());
        } else if (mobileBanking.isExternalBrowser()) {
            // Show alert notifying user that they are leaving the app
            view.showLeavingAppDialog();
        }
    }

    @Override public void onPause() {
        // Store the current time. This will be used to determine whether to clear
        // the cookies when the user navigates back to the mobile banking screen.
        preferencesUtil.startMobileBankingTimer(System.currentTimeMillis());
    }

    @Override public void onResume() {
        // The page to show is chosen again on every resume, not only the first time.
        updateUrl();
    }

    private boolean featureEnabled() {
        // Both the credit union's touch ID setting and the user's own opt-in must be on before any
        // fingerprint dialog is shown.
        boolean useFingerPrint = configDao.getTouchID().isEnabled();
        boolean userOptedIn = preferencesUtil.getThumbprintIDAccountEnabled();
        return useFingerPrint && userOptedIn;
    }

    // Android Fingerprint
    @Override public void askForThumbprint() {
        // With no saved credentials this offers setup; with saved credentials it offers login.
        // Each path checks the feature switch and the sensor again before showing anything.
        if (!credentialsStorage.credentialsStored()) {
            // Ask Thumbprint Setup -> Ask Username and password -> Save
            askForThumbprintSetup();
        } else {
            // Ask Thumbprint Login -> Load saved credential
            askForThumbprintLogin();
        }
    }

    private void askForThumbprintSetup() {
        boolean fingerprintIsOperational = fingerprintUtil.isSensorOperational(context);
        boolean credentialsStored = credentialsStorage.credentialsStored();

        // The setup dialog gets a CryptoObject around the storage's encrypt cipher, while login
        // uses the decrypt cipher.
        if (featureEnabled() && fingerprintIsOperational && !credentialsStored) {
            if (view != null) {
                view.showAskForThumbprintSetupDialog(
                    new FingerprintManager.CryptoObject(credentialsStorage.getEncryptCipher()));
            }
        }
    }

    @Override public void onThumbprintSetupAccepted() {
        view.showCredentialsInputDialog();
    }

    @Override public void onThumbprintSetupRejected() {
        // Turning off the opt-in makes featureEnabled false, so the user is not prompted again
        // until the preference is turned back on.
        preferencesUtil.setThumbprintIDAccountEnabled(false);
    }

    @Override public void onCredentialsInputCancel() {
        // NOOP
    }

    @Override public void onCredentialsSave(String username, String password) {
        // The credentials are saved first and then injected, so the page currently open is filled
        // in right away.
        credentialsStorage.saveCredentials(
            new SecureCredentialsStorage.Credentials(username, password)
        );
        view.setCredentials(username, password);
    }

    private void askForThumbprintLogin() {
        boolean fingerprintIsOperational = fingerprintUtil.isSensorOperational(context);
        boolean credentialsStored = credentialsStorage.credentialsStored();

        if (featureEnabled() && fingerprintIsOperational && credentialsStored) {
            if (view != null) {
                view.showThumbprintLoginDialog(
                    new FingerprintManager.CryptoObject(credentialsStorage.getDecryptCipher()));
            }
        }
    }

    @Override public void onThumbprintLoginDialogSuccess() {
        // Called only after a successful scan. The stored pair is read and injected into the
        // page's login form.
        SecureCredentialsStorage.Credentials credentials = credentialsStorage.readCredentials();

        view.setCredentials(credentials.getUsername(), credentials.getPassword());
    }

    @Override public void onThumbprintLoginDialogFail() {
        // NOOP
    }

    @Override public boolean storingCredentials() {
        return credentialsStorage.credentialsStored();
    }

    @Override public void clearCredentials() {
        credentialsStorage.clearCredentials();
        // Empty strings blank any filled form fields. updateMenu then hides the clear item, since
        // storage is empty now.
        view.setCredentials("", "");
        view.showMessage(R.string.credentials_cleared);
        view.updateMenu();
    }

    private String pickUrl() {
        // Tablets get the tablet URL and phones the mobile URL, both passed through NetworkUtil's
        // WebView formatting.
        return NetworkUtil.formatUrlForWebView(view.isTablet() ? mobileBanking.getTabletUrl()
            : mobileBanking.getMobileUrl());
    }

    private void updateUrl() {
        // External-browser banks never load inside the WebView, so resume does nothing for them.
        if (mobileBanking.isExternalBrowser()) {
            return;
        }

        boolean opened = false;

        long lastMillis = preferencesUtil.readMobileBankingTimer();

        // For example, paused at t and resumed at t + 360000 ms: 360000 > 300000, so cookies and
        // the saved page are cleared and the home URL opens. Mobile URLs containing the excluded
        // path never take this branch.
        if (System.currentTimeMillis() - lastMillis > AUTO_LOGOUT_TIME &&
            !mobileBanking.getMobileUrl().contains("mobicint.net/mbc/")) {

            view.clearWebViewCookies();
            preferencesUtil.clearMobileBankingLastPage();
            opened = openWebsite();
        } else {
            String lastPage = preferencesUtil.getMobileBankingLastPage();
            if (lastPage != null) {
                view.openUrl(lastPage);
                opened = true;
            } else {
                opened = openWebsite();
            }
        }

        // notify the user if nothing opened
        if (!opened) {
            // Reached only when the picked URL is null or empty.
            view.showMessage(R.string.website_unavailable);
        }
    }

    private boolean openWebsite() {
        String url = pickUrl();
        if (url != null && !url.isEmpty()) {
            view.openUrl(url);
            return true;
        } else {
            Log.e(TAG, "Mobile Banking website URL is null.");
            return false;
        }
    }

    @Override public void onUrlChanged(String url) {
        Log.d("MobileBankingFragment", "onUrlChanged");

        // A reset URL, for example one containing "LogOff", clears the saved page so the next
        // resume opens the home URL instead of a logged-out page.
        if (shouldResetLastMobileBankingPage(url)) {
            preferencesUtil.clearMobileBankingLastPage();
        } else {
            preferencesUtil.setMobileBankingLastPage(url);
        }
    }

    private boolean shouldResetLastMobileBankingPage(String url) {
        for (String keyword : LAST_PAGE_RESET_KEYWORDS) {
            if (url.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    @Override public boolean onUrlLoad(String url) {

        // Redirect targets are loaded through the view, and returning true cancels the original
        // navigation.
        for (String key : URL_OVERRIDES.keySet()) {
            if (key.equals(url)) {
                view.openUrl(URL_OVERRIDES.get(key));
                return true;
            }
        }

        if (url.contains(ESTATEMENT_URL)) {
            view.openPdf(url);
            return true;
        }

        // Anything not redirected and not a statement is loaded by the WebView as usual.
        return false;
    }

    @Override public void detachView() {
        // Later calls that reach the view without a null check would fail until attachView runs
        // again.
        this.view = null;
    }

    @Override public void onLeaveAppConfirmed() {
        // The URL is chosen the same way as for devices below API 23.
        view.openInExternalBrowser(pickUrl());
    }
}
