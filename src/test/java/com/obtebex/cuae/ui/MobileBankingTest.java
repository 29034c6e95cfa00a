/*
 * Checks the Online Banking web view and the mobile banking presenter in Robolectric. Covered are
 * page history with toolbar back and forward, tel links, resuming a session within five minutes,
 * the external browser option, e-statement PDFs, popup windows that download statements, and
 * fingerprint credential storage. No page is rendered. Helpers such as `page`, `finished` and
 * `offer` call the WebViewClient callbacks a page would trigger, then idle the main looper so the
 * fragment reacts. `open` starts the activity on first use and reuses it within a test, relying on
 * MainActivityTest for launching and menu clicks. PdfEngine and PdfPage take the place of
 * PdfRenderer's native code through the class's @Config shadows.
 */
package com.obtebex.cuae.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.util.Base64;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.obtebex.cuae.R;
import com.obtebex.cuae.dagger.ComponentHolder;
import com.obtebex.cuae.db.creditunion.config.ConfigDao;
import com.obtebex.cuae.db.creditunion.config.MobileBankingEntity;
import com.obtebex.cuae.db.creditunion.config.TouchIDEntity;
import com.obtebex.cuae.processor.MobileBankingProcessor;
import com.obtebex.cuae.stubs.StandInServers;
import com.obtebex.cuae.ui.plugin.mobilebanking.MobileBankingContract;
import com.obtebex.cuae.ui.plugin.mobilebanking.MobileBankingPresenter;
import com.obtebex.cuae.util.FingerprintUtil;
import com.obtebex.cuae.util.PdfUtil;
import com.obtebex.cuae.util.SecureCredentialsStorage;
import com.obtebex.cuae.util.SecureCredentialsStore;
import com.obtebex.cuae.util.SharedPreferencesUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MobileBankingTest.PdfEngine.class, MobileBankingTest.PdfPage.class})
public class MobileBankingTest {

    // First URL of a fresh session; ACCOUNTS is the second history entry and the page a resumed
    // session returns to.
    private static final String LOGIN = "http://localhost:8180/banking/login.html";
    private static final String ACCOUNTS = "http://localhost:8180/banking/login";
    // Typed into the setup form, then searched for in the stored preferences and in the fill
    // script.
    private static final String PASSWORD = "Passw0rd!";

    private final Application app = RuntimeEnvironment.getApplication();
    // Null until `open` or a test starts it. JUnit makes a new instance per test, so every test
    // begins with null.
    private MainActivity activity;
    private WebView webView;

    @BeforeClass
    public static void startServers() throws Exception {
        StandInServers.start();
    }

    @AfterClass
    public static void stopServers() {
        StandInServers.stop();
    }

    @Test
    public void onlineBankingLoadsTheStoredUrlGoesBackAndForwardDialsAndResumesOnlyWithinFiveMinutes() throws Exception {
        open();
        // The first opening loads the stored Online Banking URL.
        assertEquals(LOGIN, shadowOf(webView).getLastLoadedUrl());
        page(LOGIN);
        page(ACCOUNTS);
        // With two history entries the toolbar shows Back, and Forward stays hidden at the end of
        // the history.
        assertTrue(menuItem(R.id.back).isVisible());
        assertFalse(menuItem(R.id.forward).isVisible());
        shadowOf(activity).clickMenuItem(R.id.back);
        assertEquals(LOGIN, webView.getUrl());
        // The shadow WebView fires no client callbacks itself, so each back or forward step is
        // followed by `onPageFinished` from the test.
        finished(LOGIN);
        shadowOf(activity).clickMenuItem(R.id.forward);
        assertEquals(ACCOUNTS, webView.getUrl());
        finished(ACCOUNTS);

        // Returning true means the client handled the tel link by starting a dial intent, instead
        // of letting the web view load it.
        assertTrue(client().shouldOverrideUrlLoading(webView, "tel:5550100"));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:5550100", dial.getAction() + " " + dial.getDataString());

        MainActivityTest.open(activity, "Rates");
        open();
        // Leaving for Rates and coming back within the timer resumes at ACCOUNTS, not at LOGIN.
        assertEquals(ACCOUNTS, shadowOf(webView).getLastLoadedUrl());
        // This cookie shows whether reopening an expired session clears the cookies.
        CookieManager.getInstance().setCookie(LOGIN, "session=1");
        MainActivityTest.open(activity, "Rates");
        // Back-dating the timer by 301 000 ms, one second past 300 000 ms (five minutes), makes
        // the next opening start over. It loads LOGIN and drops the cookie.
        new SharedPreferencesUtil(app).startMobileBankingTimer(System.currentTimeMillis() - 301_000);
        open();
        assertEquals(LOGIN, shadowOf(webView).getLastLoadedUrl());
        assertNull(CookieManager.getInstance().getCookie(LOGIN));
    }

    @Test
    public void aSiteSetForTheExternalBrowserOpensThereAfterTheLeavingAppDialog() throws Exception {
        // The activity starts first so the config change is stored before `open`, which then
        // reuses this activity.
        activity = MainActivityTest.start();
        ConfigDao configDao = ComponentHolder.getInstance().getApplicationComponent().database().configDao();
        MobileBankingEntity banking = configDao.getMobileBanking();
        // The external browser flag is stored in the mobile banking config row before the plugin
        // opens.
        banking.setExternalBrowser(true);
        configDao.updateMobileBanking(banking);
        open();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the dialog's click handler start the browser intent.
        shadowOf(Looper.getMainLooper()).idle();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " " + LOGIN, browser.getAction() + " " + browser.getDataString());
        // The in-app web view never loaded anything; only the browser intent was started.
        assertNull(shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void anEStatementOpensInTheAppThroughPdfUtilUntilTheMemberLeaves() throws Exception {
        open();
        // Intercepting the statement URL fetches the PDF and saves it in the cache as
        // statement.pdf, which is then compared byte for byte with the test resource.
        assertTrue(client().shouldOverrideUrlLoading(webView, "http://localhost:8180/estatements.example/EStatements/EStatement"));
        // The download and display are asynchronous, so the test polls until the viewer is up.
        MainActivityTest.waitFor(PdfUtil::isPdfViewerVisible);
        assertArrayEquals(getClass().getResourceAsStream("/statement.pdf").readAllBytes(),
                Files.readAllBytes(new File(activity.getCacheDir(), "statement.pdf").toPath()));
        assertTrue(PdfUtil.getPdfView().isShown());
        // One page view inside the viewer's container, matching the page count PdfEngine reads
        // from the file.
        assertEquals(1, ((ViewGroup) ((ViewGroup) PdfUtil.getPdfView()).getChildAt(0)).getChildCount());
        MainActivityTest.open(activity, "Rates");
        // Opening another plugin hides the PDF viewer.
        assertFalse(PdfUtil.getPdfView().isShown());
    }

    @Test
    public void aPopupLoadsItsLinksOnceOnlyTheStatementSiteGetsItsCookieAndBackClosesIt() throws Exception {
        open();
        // The message carries a WebViewTransport, which the chrome client fills with the popup's
        // web view when it returns true.
        Message opened = Message.obtain(new Handler(Looper.getMainLooper()), 0, webView.new WebViewTransport());
        // The window is not a dialog, and it is opened by a user gesture.
        assertTrue(shadowOf(webView).getWebChromeClient().onCreateWindow(webView, false, true, opened));
        WebView popup = ((WebView.WebViewTransport) opened.obj).getWebView();
        WebViewClient popupClient = shadowOf(popup).getWebViewClient();
        // Only the statement host gets a cookie, so the download header below can only carry it
        // from there.
        CookieManager.getInstance().setCookie("https://www.cue-branch.com/", "session=7");
        // The statement handler path appears only in the query string, on another host. Such a
        // link must load in the popup and start no download.
        String elsewhere = "https://www.example.org/help?see=/examplecu/Account/Handlers/StatementView.ashx";
        assertTrue(popupClient.shouldOverrideUrlLoading(popup, elsewhere));
        assertEquals(elsewhere, shadowOf(popup).getLastLoadedUrl());
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(0, downloads.getRequestCount());
        // A statement URL on the cookie's host becomes exactly one DownloadManager request.
        assertTrue(popupClient.shouldOverrideUrlLoading(popup, "https://www.cue-branch.com/examplecu/Account/Handlers/StatementView.ashx?id=1"));
        assertEquals(1, downloads.getRequestCount());
        // The request headers are checked as text for the host's session cookie.
        assertTrue(shadowOf(downloads.getRequest(0)).getRequestHeaders().toString().contains("cookie session=7"));

        // Back removes the popup from the layout and leaves the original web view in place under
        // R.id.webview.
        activity.onBackPressed();
        assertNull(popup.getParent());
        assertEquals(webView, activity.findViewById(R.id.webview));
    }

    @Test
    public void fingerprintSetupKeepsTheCredentialsEncryptedAFingerprintFillsTheLoginTheMenuClearsThemAndCancelStopsTheOffers() throws Exception {
        // A sensor with hardware and one enrolled fingerprint must exist before any fingerprint
        // offer.
        ShadowFingerprintManager sensor = sensor();
        open();
        // With no credentials stored, an empty login field brings the setup question.
        offer(LOGIN);
        assertEquals(app.getString(R.string.fingerprint_sensor_login_question), dialogMessage());
        // A successful scan opens the credential form.
        sensor.authenticationSucceeds();
        AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.username)).setText("jdoe");
        ((EditText) form.findViewById(R.id.password)).setText(PASSWORD);
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFilled();
        // Every value in "secure_credentials" is checked both as stored and as Base64-decoded
        // bytes. ISO_8859_1 maps every byte to a character, so decoding never fails.
        for (Object stored : app.getSharedPreferences("secure_credentials", 0).getAll().values()) {
            assertFalse(stored.toString().contains(PASSWORD));
            assertFalse(new String(Base64.decode(stored.toString(), 0), StandardCharsets.ISO_8859_1).contains(PASSWORD));
        }

        MainActivityTest.open(activity, "Rates");
        open();
        offer(LOGIN);
        // Once credentials exist, the same offer asks for a scan to log in instead.
        assertEquals(app.getString(R.string.scan_fingerprint_to_login), dialogMessage());
        sensor.authenticationSucceeds();
        assertFilled();
        shadowOf(activity).clickMenuItem(R.id.clear_credentials);
        assertEquals(app.getString(R.string.credentials_cleared), ShadowToast.getTextOfLatestToast());
        // A new storage under the same "account" alias reads the same store, so it shows what the
        // menu action cleared.
        assertFalse(new SecureCredentialsStorage("account", new SecureCredentialsStore(app), true).credentialsStored());
        shadowOf(Looper.getMainLooper()).idle();
        // After the idle, the menu no longer offers clearing, since nothing is stored.
        assertFalse(menuItem(R.id.clear_credentials).isVisible());

        // With nothing stored, an empty login field brings the setup offer again. Cancelling it
        // records the account opt-in as false.
        offer(ACCOUNTS);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new SharedPreferencesUtil(app).getThumbprintIDAccountEnabled());
    }

    @Test
    public void setupIsOfferedOnlyWhenTheSensorTheConfigAndTheOptInAllowIt() throws Exception {
        // The presenter is built without an activity, so the manifest fetch must first fill the
        // config rows it reads.
        ComponentHolder.getInstance().getApplicationComponent().pluginWebService().fetchManifest(app, 1);
        ConfigDao configDao = ComponentHolder.getInstance().getApplicationComponent().database().configDao();
        SharedPreferencesUtil prefs = new SharedPreferencesUtil(app);
        List<String> calls = new ArrayList<>();
        MobileBankingPresenter presenter = new MobileBankingPresenter(app, prefs, new MobileBankingProcessor(configDao), configDao,
                new SecureCredentialsStorage("account", new SecureCredentialsStore(app), true), new FingerprintUtil());
        // A proxy view records every method the presenter calls. Methods returning int get 35, and
        // all others get null.
        presenter.attachView((MobileBankingContract.View) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {MobileBankingContract.View.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return method.getReturnType() == int.class ? 35 : null;
                }));
        // Four calls, each lifting one condition: no sensor, TouchID disabled in config, opt-in
        // off, then all allowed. The recorded list holds a single setup dialog.
        presenter.askForThumbprint();
        sensor();
        TouchIDEntity touchID = configDao.getTouchID();
        touchID.setEnabled(false);
        configDao.updateTouchID(touchID);
        presenter.askForThumbprint();
        touchID.setEnabled(true);
        configDao.updateTouchID(touchID);
        prefs.setThumbprintIDAccountEnabled(false);
        presenter.askForThumbprint();
        prefs.setThumbprintIDAccountEnabled(true);
        presenter.askForThumbprint();
        assertEquals("[getAndroidSdkVersion, showAskForThumbprintSetupDialog]", calls.toString());
    }

    /** Starts the app when needed and opens Online Banking in the full menu. */
    private void open() throws Exception {
        // Starts the activity only on first use, so later calls keep the same session and timer.
        if (activity == null) {
            activity = MainActivityTest.start();
        }
        MainActivityTest.open(activity, "Online Banking");
        // Takes the web view from the current content fragment, so the helpers act on the one on
        // screen.
        webView = activity.getSupportFragmentManager().findFragmentById(R.id.content).getView().findViewById(R.id.webview);
    }

    /** The member follows a link to url. */
    private void page(String url) {
        // Adds the URL to the shadow's history as a followed link would, giving back and forward
        // something to move through.
        shadowOf(webView).pushEntryToHistory(url);
        finished(url);
    }

    private void finished(String url) {
        client().onPageFinished(webView, url);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page at url has an empty login field, as the probe script reports. */
    private void offer(String url) {
        page(url);
        // The callback of the last evaluated script receives the JSON string for an empty value,
        // meaning the login field is empty.
        shadowOf(webView).getLastEvaluatedJavascriptCallback().onReceiveValue("\"\"");
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertFilled() {
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        // The script itself is the assertion message, so a failure shows what was injected.
        assertTrue(script, script.contains("fill(\"username\",\"jdoe\")") && script.contains("fill(\"password\",\"" + PASSWORD + "\")"));
    }

    private ShadowFingerprintManager sensor() {
        // Settings on the shadow of the app's FingerprintManager hold for the rest of the test.
        ShadowFingerprintManager sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        return sensor;
    }

    private String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private WebViewClient client() {
        return shadowOf(webView).getWebViewClient();
    }

    private android.view.MenuItem menuItem(int id) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(id);
    }

    /** The PDF engine is native code this machine lacks: this one reads the page count and draws nothing. */
    @Implements(PdfRenderer.class)
    public static class PdfEngine {
        @RealObject
        private PdfRenderer real;
        private int pages;

        @Implementation
        protected void __constructor__(ParcelFileDescriptor file) throws IOException {
            // The whole file is read as ISO_8859_1, so every byte becomes one character the regex
            // can scan.
            String pdf = new String(new FileInputStream(file.getFileDescriptor()).readAllBytes(), StandardCharsets.ISO_8859_1);
            // `(?s)` lets `.` span newlines, and the greedy leading `.*` picks the last /Count
            // entry. With no entry, the text comes back unchanged and `parseInt` throws
            // NumberFormatException.
            pages = Integer.parseInt(pdf.replaceFirst("(?s).*/Count (\\d+).*", "$1"));
        }

        @Implementation
        protected int getPageCount() { return pages; }

        @Implementation
        protected PdfRenderer.Page openPage(int index) {
            // Calls the Page constructor reflectively. PdfPage turns that constructor into a
            // no-op.
            return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                    ClassParameter.from(PdfRenderer.class, real), ClassParameter.from(int.class, index));
        }

        @Implementation
        protected void close() { }
    }

    @Implements(PdfRenderer.Page.class)
    public static class PdfPage {
        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) { }

        /**
         * Every page reports the same fixed width and height, whatever the file holds.
         */
        @Implementation
        protected int getWidth() { return 612; }

        @Implementation
        protected int getHeight() { return 792; }

        /**
         * Rendering leaves the bitmap untouched.
         */
        @Implementation
        protected void render(Bitmap bitmap, Rect clip, Matrix transform, int mode) { }

        @Implementation
        protected void close() { }
    }
}
