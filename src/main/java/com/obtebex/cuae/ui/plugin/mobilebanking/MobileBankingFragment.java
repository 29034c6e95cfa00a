/*
 * Shows the mobile banking website in a WebView and is the view half of a contract with
 * MobileBankingPresenter, which makes every decision about URLs, saved credentials and fingerprint
 * prompts. The fragment lifecycle drives the presenter: onStart attaches it, onResume makes it
 * choose and load a page, onPause lets it record the time, and onStop cancels dialogs and detaches
 * it. The inner WebViewClient sends dial links to the dialer and passes other navigations to the
 * presenter. After each newly finished URL it reports the URL, updates the logged-in flag and
 * decides whether to offer fingerprint login. The presenter calls back into the fragment to load
 * URLs, open PDFs, show dialogs and inject credentials into the page.
 */
package com.obtebex.cuae.ui.plugin.mobilebanking;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import com.obtebex.cuae.R;
import com.obtebex.cuae.dagger.ComponentHolder;
import com.obtebex.cuae.db.creditunion.config.ConfigDao;
import com.obtebex.cuae.db.creditunion.config.MobileBankingEntity;
import com.obtebex.cuae.interfaces.OnBackPressedListener;
import com.obtebex.cuae.processor.MobileBankingProcessor;
import com.obtebex.cuae.ui.base.BaseFragment;
import com.obtebex.cuae.util.CUAEWebChromeClient;
import com.obtebex.cuae.util.DeviceUtil;
import com.obtebex.cuae.util.DialogUtil;
import com.obtebex.cuae.util.FingerprintUtil;
import com.obtebex.cuae.util.PdfUtil;
import com.obtebex.cuae.util.ProgressWebViewClient;
import com.obtebex.cuae.util.SSLErrorUtil;
import com.obtebex.cuae.util.SecureCredentialsStorage;
import com.obtebex.cuae.util.SecureCredentialsStore;
import com.obtebex.cuae.util.SharedPreferencesUtil;
import com.obtebex.cuae.util.WebViewUtil;

import io.reactivex.functions.Cancellable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.inject.Inject;

/**
 * The host activity reaches this fragment through OnBackPressedListener, and the presenter reaches
 * it through the MobileBankingContract.View methods below.
 */
public class MobileBankingFragment extends BaseFragment
    implements OnBackPressedListener, MobileBankingContract.View {

    /**
     * These fields are filled by the injection call in onCreate, which must run before the
     * presenter is built from them.
     */
    @Inject MobileBankingProcessor mobileBankingProcessor;
    @Inject ConfigDao configDao;
    @Inject SecureCredentialsStore credentialsStore;
    @Inject FingerprintUtil fingerprintUtil;
    @Inject SharedPreferencesUtil prefs;

    public static final String TAG = MobileBankingFragment.class.getSimpleName();

    /**
     * onStop cancels every entry and clears the list; an exception from one cancel is only
     * printed, so the rest are still cancelled.
     */
    private final List<Cancellable> dialogCancellables = new ArrayList<>();
    /**
     * Set to true by a successful fingerprint login and back to false by a failed scan or a
     * sign-out URL. While it is true, showThumbprintLoginDialog does nothing.
     */
    private boolean isUserLoggedIn = false;

    /**
     * Created in onCreate and kept for the fragment's life; attachView and detachView only swap
     * the view it talks to.
     */
    private MobileBankingContract.Presenter presenter;

    private WebView webView;
    private ViewGroup container;
    private CUAEWebChromeClient webChromeClient;
    private MobileOptimizedWebViewClient webViewClient;
    private ProgressBar progressBar;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // This runs again on every invalidateOptionsMenu, so the item visibility tracks the
        // current history, any popup window and whether credentials are stored. The code here only
        // ever turns items on.
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.webview_credentials_menu, menu);

        if (webView != null) {
            // Back is offered for an open popup window even when the main view has no history,
            // because goBack closes the popup first.
            if (webView.canGoBack() || CUAEWebChromeClient.isWebViewVisible()) {
                menu.findItem(R.id.back).setVisible(true);
            }

            if (webView.canGoForward()) {
                menu.findItem(R.id.forward).setVisible(true);
            }
        }

        if (presenter.storingCredentials()) {
            menu.findItem(R.id.clear_credentials).setVisible(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.back) {
            goBack();
            return true;
        } else if (item.getItemId() == R.id.forward) {
            webView.goForward();
            return true;
        } else if (item.getItemId() == R.id.clear_credentials) {
            presenter.clearCredentials();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * A popup opened by the page is closed before any history navigation, so back from a popup
     * returns to the page that opened it without moving the main view's history.
     */
    private void goBack() {
        if (CUAEWebChromeClient.isWebViewVisible()) {
            webChromeClient.onCloseWindow(webView);
        } else {
            webView.goBack();
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to come before the presenter is constructed, since the presenter receives
        // the injected processor, DAO, store, fingerprint helper and preferences.
        ComponentHolder.getInstance().getApplicationComponent().inject(this);

        // The storage wraps the injected store and is handed to the presenter, which does all
        // reads, saves and clears through it.
        SecureCredentialsStorage credentialsStorage =
            new SecureCredentialsStorage("account", credentialsStore, true);

        presenter = new MobileBankingPresenter(requireContext(), prefs, mobileBankingProcessor,
            configDao, credentialsStorage, fingerprintUtil);

        // Without this, onCreateOptionsMenu is never called and the back, forward and clear items
        // never appear.
        setHasOptionsMenu(true);
    }

    /**
     * Returning false lets the host handle back. An open popup window counts, as it does for the
     * back menu item, because goBack closes it first.
     */
    @Override public boolean onBackPressed() {
        if (webView.canGoBack() || CUAEWebChromeClient.isWebViewVisible()) {
            goBack();
            return true;
        }

        return false;
    }

    @Override public void onStart() {
        super.onStart();
        // attachView can act at once: it may send the user to an external browser or show the
        // leaving-app dialog.
        presenter.attachView(this);
    }

    @Override public void onStop() {
        // Pending dialog work is cancelled before detachView, so none of it reaches the presenter
        // after the view is gone.
        for (Cancellable c : dialogCancellables) {
            try {
                c.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The fingerprint dialog is dismissed here because its callbacks call presenter methods
        // that use the view, and the view is null after detachView.
        if (fingerprintUtil.dialogIsShown()) {
            fingerprintUtil.dismissDialog();
        }

        dialogCancellables.clear();

        presenter.detachView();
        super.onStop();
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Result for the web chrome client's value callback
        if (requestCode == CUAEWebChromeClient.FILECHOOSER_RESULTCODE) {
            webChromeClient.onReceiveValueCallbackResult(resultCode, intent);
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }


    @Override public View onCreateLayout(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        // The inflated root is kept because openPdf passes it to PdfUtil.
        this.container = (ViewGroup) inflater.inflate(R.layout.fragment_webview, container, false);
        return this.container;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = view.findViewById(R.id.webview);
        progressBar = view.findViewById(R.id.progress);
    }

    /**
     * The WebView is found in onViewCreated, so the clients are set up here once it exists.
     * Multiple windows plus JavaScript-opened windows let the page open popups through the chrome
     * client, and goBack and onBackPressed check for those popups.
     */
    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG, "onActivityCreated:");
        webChromeClient = new CUAEWebChromeClient(this);
        WebViewUtil.setupWebViewSettings(webView, progressBar, webChromeClient);
        // Kept in a field because setCredentials forwards to it later.
        webViewClient = new MobileOptimizedWebViewClient(progressBar);
        webView.setWebViewClient(webViewClient);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.requestFocus(View.FOCUS_DOWN);
        CookieManager.getInstance().setAcceptCookie(true);
    }

    @Override public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        // The presenter was attached in onStart, so it has a view when it loads the saved page or
        // the home page.
        presenter.onResume();
    }

    @Override public void onPause() {
        // The timer is stamped before super.onPause; on the next resume the presenter compares it
        // with the current time to decide whether to clear cookies.
        presenter.onPause();
        super.onPause();
    }

    @Override public void onDestroy() {
        // Passing true also removes the disk cache, not just memory.
        webView.clearCache(true);
        super.onDestroy();
    }

    @Override public void showLeavingAppDialog() {
        // Confirming runs presenter.onLeaveAppConfirmed, which opens the banking URL through
        // openInExternalBrowser.
        DialogUtil.showLeavingAppDialog(
            getActivity(), prefs, () -> presenter.onLeaveAppConfirmed()
        );
    }

    @Override public boolean isTablet() {
        return getResources().getBoolean(R.bool.is_tablet);
    }

    @Override public void openInExternalBrowser(String url) {
        // After the browser is launched the fragment pops itself off the back stack, so coming
        // back to the app does not show an empty banking screen.
        DeviceUtil.launchWebpage(Objects.requireNonNull(getActivity()), url);
        getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override public void openUrl(String url) {
        Log.d(TAG, "Open url: "+url);
        webView.loadUrl(url);
    }

    @Override public void openPdf(String url) {
        // The statement request carries a Referer and the session cookies from the WebView's
        // cookie store for the statements host, so PdfUtil can fetch the PDF with the user's
        // logged-in session.
        Map<String, String> headers = new HashMap<>();
        headers.put("Referer", "https://estatements.example/EStatements/Index");
        headers.put("cookie", CookieManager.getInstance()
            .getCookie("https://estatements.example"));

        PdfUtil.openPdfFromUrl(container, url, getActivity(), headers, webView);
    }

    @Override public void showMessage(@StringRes int messageId) {
        Toast.makeText(getActivity(), messageId, Toast.LENGTH_SHORT).show();
    }

    @Override public void clearWebViewCookies() {
        // A CookieSyncManager instance is created before cookies are removed, as older WebView
        // versions need; the presenter calls this when the inactivity timeout has passed.
        CookieSyncManager.createInstance(getActivity());
        CookieManager.getInstance().removeAllCookie();
    }

    //
    // Fingerprint
    //

    @Override public void showAskForThumbprintSetupDialog(FingerprintManager.CryptoObject cryptoObject) {
        // Only one fingerprint dialog can be open at a time. Success makes the presenter ask for
        // credentials, a user cancel turns off the opt-in preference, and a failure only shows a
        // toast.
        if (fingerprintUtil.dialogIsNotShown()) {
            fingerprintUtil.showDialog(
                requireContext(),
                getString(R.string.fingerprint_sensor_login_question),
                cryptoObject,
                new FingerprintUtil.FingerprintDialogCallback() {
                    @Override public void onSuccess() {
                        presenter.onThumbprintSetupAccepted();
                    }

                    @Override public void onFail(String message) {
                        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                    }

                    @Override public void onCancelByUser() {
                        presenter.onThumbprintSetupRejected();
                    }
                });
        }
    }

    @Override public void showCredentialsInputDialog() {
        // Inflated with no parent because the AlertDialog supplies one through setView.
        @SuppressLint("InflateParams") View dialogView = LayoutInflater.from(requireContext())
            .inflate(R.layout.dialog_credentials, null, false);

        EditText usernameField = dialogView.findViewById(R.id.username);
        EditText passwordField = dialogView.findViewById(R.id.password);
        // The builder's positive listener is empty on purpose. The real click handler is attached
        // after show, because getButton returns null before then and replacing the listener stops
        // the button from closing the dialog on its own.
        AlertDialog dialog = new AlertDialog.Builder(requireContext())
            .setView(dialogView)
            .setTitle(R.string.enter_banking_credentials)
            .setPositiveButton(R.string.save, (dialogInterface, which) -> {
            })
            .setNegativeButton(R.string.cancel, (dialogInterface, which) ->
                presenter.onCredentialsInputCancel()
            ).setCancelable(false)
            .create();
        dialog.show();

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            String username = usernameField.getText().toString();
            String password = passwordField.getText().toString();
            // Both fields must be non-empty. For example, username "a" with an empty password
            // keeps the dialog open, shows a toast and saves nothing.
            if (!username.isEmpty() && !password.isEmpty()) {
                dialog.dismiss();
                presenter.onCredentialsSave(username, password);
            } else {
                Toast.makeText(getContext(), R.string.fill_username_password,
                    Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Forwards to the WebViewClient, which injects into the page now loaded. clearCredentials
     * passes two empty strings to blank the fields.
     */
    @Override public void setCredentials(String username, String password) {
        webViewClient.setFormAutoFill(username, password);
    }

    @Override public void showThumbprintLoginDialog(FingerprintManager.CryptoObject cryptoObject) {
        // Skipped while the user counts as logged in, so each newly finished page does not prompt
        // again. Success sets the flag before the presenter reads and injects the stored
        // credentials; a user cancel leaves the flag unchanged.
        if (!isUserLoggedIn && fingerprintUtil.dialogIsNotShown()) {
            fingerprintUtil.showDialog(
                requireContext(),
                getString(R.string.scan_fingerprint_to_login),
                cryptoObject,
                new FingerprintUtil.FingerprintDialogCallback() {
                    @Override public void onSuccess() {
                        isUserLoggedIn = true;
                        presenter.onThumbprintLoginDialogSuccess();
                    }

                    @Override public void onFail(String message) {
                        isUserLoggedIn = false;
                        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show();
                        presenter.onThumbprintLoginDialogFail();
                    }

                    @Override public void onCancelByUser() {
                        presenter.onThumbprintLoginDialogFail();
                    }
                });
        }
    }

    @Override public void updateMenu() {
        // Rebuilding the menu lets onCreateOptionsMenu hide the clear-credentials item once
        // storage is empty.
        Objects.requireNonNull(getActivity()).invalidateOptionsMenu();
    }

    /**
     * The SDK level is exposed through the view so the presenter reads it without touching Build.
     */
    @Override public int getAndroidSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    @Override public String getAnalyticsTitle() {
        return "Mobile Banking Website";
    }

    /**
     * WebViewClient that handles dial links, URL overrides from the presenter and
     * credential autofill for the mobile banking website.
     */
    public class MobileOptimizedWebViewClient extends ProgressWebViewClient {
        private String rememberedUsername;
        private String rememberedPassword;

        MobileOptimizedWebViewClient(ProgressBar progressBar) {
            super(progressBar);
        }

        /**
         * The error is only logged here; what happens to the handler is left to the superclass.
         */
        @Override
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            SSLErrorUtil.logError(Objects.requireNonNull(getActivity()), error);
            super.onReceivedSslError(view, handler, error);
        }

        @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Dial links open the dialer with the number filled in. Returning true stops the
            // WebView from trying to load the tel: URL itself.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                view.getContext().startActivity(intent);
                return true;
            } else {
                // The presenter returns true when it handled the URL itself (an override or a
                // statement PDF); false lets the WebView load it.
                return presenter.onUrlLoad(url);
            }
        }

        /**
         * Null until the first page finishes, so the first finished page always counts as a
         * change.
         */
        private String prevUrl;
        @Override public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // Only react when the Url has changed since the last finished page.
            if (!url.equals(prevUrl)) {
                Log.d(TAG, "prevUrl");
                // prevUrl is updated before startFingerPrintRequest because that method reads
                // prevUrl. checkUserLogged runs first, so reaching a sign-out page clears the flag
                // and the next login page can prompt again.
                presenter.onUrlChanged(url);
                prevUrl = url;
                checkUserLogged(url);

                startFingerPrintRequest();
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override public void onReceivedError(WebView view, int errorCode, String description,
            String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        /**
         * The banking entity is read fresh from the processor on each call and passed with the
         * credentials to the injector for the current page.
         */
        void setFormAutoFill(String username, String password) {
            this.rememberedUsername = username;
            this.rememberedPassword = password;
            MobileBankingEntity mobileBankingEntity = mobileBankingProcessor.getMobileBanking();

            WebViewCredentialsInjector.injectCredentials(webView, rememberedUsername,
                rememberedPassword, mobileBankingEntity);
        }

        /**
         * Marks the user as logged out when the url is a sign-out page.
         * @param url from the browser
         */
        private void checkUserLogged(String url) {
            // Either substring counts, so a URL such as ".../signout?x=1" clears the logged-in
            // flag.
            if (url.contains("signout") || url.contains("singout")) {
                isUserLoggedIn = false;
            }
        }

        /****
         * Called whenever the loaded Url changes. For a single login view the thumbprint
         * request is made when the page is the mobile banking url or one of the known
         * login pages.
         *
         * Otherwise it checks whether the username or password fields are on the page,
         * and only then invokes the thumbprint dialog.
         */
        private void startFingerPrintRequest() {
            // Refresh the options menu for the current page
            try {
                // getActivity can be null if the page finishes after the fragment is detached.
                // requireNonNull then throws, and the catch logs it so the fingerprint check still
                // runs.
                Objects.requireNonNull(getActivity()).invalidateOptionsMenu();
            } catch (Exception e) {
                e.printStackTrace();
            }

            MobileBankingEntity mobileBankingEntity = mobileBankingProcessor.getMobileBanking();

            // For a single login view, the prompt is tied to the URL: prevUrl must equal the
            // configured mobile URL or contain one of two fixed login addresses. Otherwise the
            // page is probed for empty login fields.
            if (mobileBankingEntity.getMbIsSingleLoginView()) {
                if (mobileBankingEntity.getMobileUrl().equals(prevUrl)
                    || (prevUrl != null && prevUrl.contains("https://www.ea.financial-net.com/vbsts/Login/"))
                    || (prevUrl != null && prevUrl.contains("https://credit-union-two.example/"))) {
                    presenter.askForThumbprint();
                }
            } else {
                checkIfFieldIsInView(mobileBankingEntity);
            }
        }

        /***
         * Checks the usernameInput and passwordInput fields of the page.
         *
         * @param mobileBankingEntity has the username and password input
         */
        private void checkIfFieldIsInView(MobileBankingEntity mobileBankingEntity) {
            // Each field is probed on its own, so a page with both fields empty can call
            // askForThumbprint twice. The dialogIsNotShown checks in the show methods keep the
            // second call from opening a second dialog.
            askForThumbprintIfFieldEmpty(mobileBankingEntity.getMbUsernameInput());
            askForThumbprintIfFieldEmpty(mobileBankingEntity.getMbPasswordInput());
        }

        /****
         * Looks the field up by id, name or class with javascript; if it is present and
         * its value is empty, the thumbprint request is made.
         *
         * @param fieldName is the field css selector {css selector}
         */
        private void askForThumbprintIfFieldEmpty(String fieldName) {
            // A field with no configured selector is not probed at all.
            if (!fieldName.isEmpty()) {

                String JAVASCRIPT_FORMAT =
                    "var fieldCssEscape = CSS.escape(\"%s\");\n";

                // The configured name is placed in a JavaScript string literal and escaped in the
                // page with CSS.escape. It then becomes one selector list matching it as an id, a
                // name attribute or a class. For example, "user" gives
                // "#user,input[name='user'],.user", and querySelector takes the first match in
                // document order.
                JAVASCRIPT_FORMAT = String.format(JAVASCRIPT_FORMAT, fieldName);

                // For an empty field the function returns its innerHTML. For an input that is the
                // empty string, which reaches Java as the JSON text of an empty string. A filled
                // field returns nothing.
                final String JAVASCRIPT_ATTEMPT = "(function(){\n" +
                    JAVASCRIPT_FORMAT +
                    "var field = document.querySelector(\"#\" + fieldCssEscape + \"," +
                    "input[name='\"+ fieldCssEscape + \"'],." +
                    "\"+ fieldCssEscape);\n" +
                    "if (field.value === \"\") {return field.innerHTML; } else " +
                    "{null}})()";

                // The result arrives asynchronously as a JSON string. Any value other than the
                // texts "null" and "undefined" is treated as an empty field that is present and
                // triggers the thumbprint request.
                webView.evaluateJavascript(JAVASCRIPT_ATTEMPT, value -> {
                    if (!value.equals("null") && !value.equals("undefined")) {
                        presenter.askForThumbprint();
                    }
                });
            }
        }
    }

}
