/*
 * Tests the Mobile Deposit and Web Deposit plugins as a member would use them. Covered are login
 * with a wrong password, empty fields and a beta code, fingerprint-saved logins, password and
 * username recovery, signup, a deposit with two camera shots, deposit history filtered by status
 * with images, help text, accounts, and the web deposit URL. Before each test the StandInServers
 * are reset and a new activity is launched through MainActivityTest.start, and each test then
 * opens the plugin from the full menu. Clicks are followed by a main-looper idle, while server
 * replies are awaited with `waitFor`. CheckCamera shadows Camera so a capture in CameraActivity
 * completes at once. `photograph` drives that activity and hands its result back to the main one.
 */
package com.obtebex.cuae.ui;

import static com.obtebex.cuae.ui.MainActivityTest.open;
import static com.obtebex.cuae.ui.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.material.tabs.TabLayout;
import com.obtebex.cuae.R;
import com.obtebex.cuae.dagger.ApplicationComponent;
import com.obtebex.cuae.dagger.ComponentHolder;
import com.obtebex.cuae.model.cachet.Account;
import com.obtebex.cuae.model.cachet.Transaction;
import com.obtebex.cuae.model.cachet.TransactionStatus;
import com.obtebex.cuae.model.cachet.User;
import com.obtebex.cuae.model.cachet.UserCredentials;
import com.obtebex.cuae.model.vocab.CustomScreenData;
import com.obtebex.cuae.stubs.StandInServers;
import com.obtebex.cuae.ui.camera.CameraActivity;
import com.obtebex.cuae.ui.plugin.remotedeposit.RDCMenuFragment;
import com.obtebex.cuae.ui.plugin.remotedeposit.RDCTransactionDetailFragment;
import com.obtebex.cuae.util.SharedPreferencesUtil;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Remote deposit as a member uses it: opened from the full menu, against the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = RemoteDepositTest.CheckCamera.class)
public class RemoteDepositTest {

    /**
     * Set by `startApp` before every test.
     */
    private MainActivity activity;

    /** The device camera: focuses at once and hands over a real JPEG. */
    @Implements(Camera.class)
    public static class CheckCamera extends ShadowCamera {
        @RealObject
        private Camera camera;

        @Implementation
        protected void autoFocus(Camera.AutoFocusCallback callback) {
            // Reports a successful focus at once, so capture never waits on focusing.
            callback.onAutoFocus(true, camera);
        }

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // A blank 400 by 180 bitmap compressed to JPEG at quality 90. The class's native
            // graphics mode makes these real JPEG bytes the app can decode.
            Bitmap.createBitmap(400, 180, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            // Fires shutter, then jpeg. The raw callback is never called.
            shutter.onShutter();
            jpeg.onPictureTaken(out.toByteArray(), camera);
        }
    }

    @BeforeClass
    public static void startServers() throws Exception {
        StandInServers.start();
    }

    @AfterClass
    public static void stopServers() {
        StandInServers.stop();
    }

    @Before
    public void startApp() throws Exception {
        // Reset runs before launch so every test starts from the servers' initial data. The
        // fingerprint test also calls it mid-test.
        StandInServers.reset();
        activity = MainActivityTest.start();
    }

    private Fragment content() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idling runs work the click posted, such as fragment transactions. Server replies still
        // need `waitFor`.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void logIn(String username, String password) {
        type(R.id.rdc_login_username, username);
        type(R.id.rdc_login_password, password);
        click(R.id.rdc_login_button);
    }

    /** Waits for a new dialog and returns its message. */
    private String dialogMessage(Dialog before) throws Exception {
        // Waits until the latest dialog differs from `before` and is showing. With null, any
        // showing dialog passes; a null latest dialog short-circuits before `isShowing`.
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private void logInAsJdoe() throws Exception {
        open(activity, "Mobile Deposit");
        logIn("jdoe", "Passw0rd!");
        // The menu fragment replaces the login screen only after the server accepts the login.
        waitFor(() -> content() instanceof RDCMenuFragment);
    }

    @Test
    public void aMemberLogsInToTheMenuAfterAWrongPassword() throws Exception {
        open(activity, "Mobile Deposit");
        logIn("jdoe", "wrong");
        assertEquals("Check your username and password and try again.", dialogMessage(null));
        logIn("jdoe", "Passw0rd!");
        waitFor(() -> content() instanceof RDCMenuFragment);
        ApplicationComponent component = ComponentHolder.getInstance().getApplicationComponent();
        // After login the processor holds the member's account numbers as the server returned
        // them.
        assertEquals("[1001, 1002]", Arrays.toString(component.rdcProcessor().getAccounts()));
        List<String> texts = new ArrayList<>();
        for (int id : new int[] {R.id.rdc_menu_deposit, R.id.rdc_menu_review, R.id.rdc_menu_help, R.id.rdc_menu_accounts}) {
            texts.add(((Button) activity.findViewById(id)).getText().toString());
        }
        assertEquals("[Deposit a Check, Review Deposits, Help, Accounts]", texts.toString());
    }

    @Test
    public void fingerprintSavesTheLoginLogsInAndUnlinksALoginNoLongerAccepted() throws Exception {
        ShadowFingerprintManager sensor = Shadow.extract(activity.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        // Registers sam directly with the server, with no accounts, so the login below succeeds.
        ComponentHolder.getInstance().getApplicationComponent().pluginWebService()
                .registerUser(activity, new User("sam", "Secret1!", "sam@example.org", "Sam", "Lee", Collections.<Account>emptyList()));
        open(activity, "Mobile Deposit");
        logIn("sam", "Secret1!");
        // After a login with a usable sensor, a dialog offers to save it. A successful scan saves
        // the login and continues to the menu.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        sensor.authenticationSucceeds();
        waitFor(() -> content() instanceof RDCMenuFragment);

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // With the password field empty, the fingerprint button alone must supply the saved login.
        type(R.id.rdc_login_password, "");
        click(R.id.fingerprint_button);
        sensor.authenticationSucceeds();
        waitFor(() -> content() instanceof RDCMenuFragment);

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Resetting the servers mid-test drops sam, so the saved login is refused on the next
        // scan.
        StandInServers.reset();
        // Remembers the current dialog so `dialogMessage` waits for the newer one.
        Dialog before = ShadowDialog.getLatestDialog();
        click(R.id.fingerprint_button);
        sensor.authenticationSucceeds();
        assertEquals("Your saved login was not accepted. Unlink it from your fingerprint?", dialogMessage(before));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the unlink hides the fingerprint button.
        assertEquals(View.GONE, activity.findViewById(R.id.fingerprint_button).getVisibility());
    }

    @Test
    public void forgotPasswordAndUsernameShowTheAnswer() throws Exception {
        open(activity, "Mobile Deposit");
        type(R.id.rdc_login_username, "jdoe");
        click(R.id.rdc_login_forgot_password_button);
        // A username alone is enough for the reset request, and the reply shows a masked address.
        assertEquals("A password reset link was sent to j***@example.org", dialogMessage(null));
        click(R.id.rdc_login_forgot_username_button);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.edittext)).setText("jdoe@example.org");
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Passing `ask` makes the wait skip the input dialog and catch the reply dialog.
        assertEquals("Your username was sent to jdoe@example.org", dialogMessage(ask));
    }

    @Test
    public void aNewMemberSignsUpThenLogsIn() throws Exception {
        open(activity, "Mobile Deposit");
        click(R.id.rdc_login_signup_button);
        type(R.id.rdc_signup_username, "sam");
        type(R.id.rdc_signup_password, "Secret1!");
        type(R.id.rdc_signup_email, "sam@example.org");
        click(R.id.rdc_signup_button);
        // Signup waits for the server, then returns to the login screen.
        waitFor(() -> activity.findViewById(R.id.rdc_login_button) != null);
        logIn("sam", "Secret1!");
        waitFor(() -> content() instanceof RDCMenuFragment);
    }

    private void photograph(int imageId, String watermark) {
        click(imageId);
        // Clicking an image slot starts CameraActivity for a result. That request is built as its
        // own activity here.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, request.intent).setup().get();
        // The camera screen's label shows which side is being shot, FRONT or the endorsement line.
        assertEquals(watermark, ((TextView) camera.findViewById(R.id.camera_text_front)).getText().toString());
        camera.findViewById(R.id.camera_button_capture).performClick();
        camera.findViewById(R.id.camera_button_use).performClick();
        // Hands the camera's result code and intent back, as the platform would when it finishes.
        shadowOf(activity).receiveResult(request.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
    }

    private List<Transaction> tab(TransactionStatus status) throws Exception {
        TabLayout tabs = activity.findViewById(R.id.rdc_history_tabs);
        // Picks the tab at the status's ordinal, which assumes the tabs follow the enum's order.
        tabs.getTabAt(status.ordinal()).select();
        Fragment parent = content();
        waitFor(() -> {
            // Each tab's list is a child fragment tagged with the status name. Rows exist only
            // once its ListView has an adapter.
            Fragment list = parent.getChildFragmentManager().findFragmentByTag(status.name());
            return list != null && list.getView() != null && ((ListView) list.getView()).getAdapter() != null;
        });
        ListView list = (ListView) parent.getChildFragmentManager().findFragmentByTag(status.name()).getView();
        List<Transaction> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            rows.add((Transaction) list.getItemAtPosition(i));
        }
        return rows;
    }

    @Test
    public void aDepositWithCameraShotsIsInTheHistory() throws Exception {
        // Declares the camera feature and grants its permission before the image slots are
        // clicked.
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        logInAsJdoe();
        click(R.id.rdc_menu_deposit);
        // Typed as "42.50": the reply shows $42.50, and the history keeps the amount as 42.5.
        type(R.id.rdc_deposit_amount, "42.50");
        photograph(R.id.rdc_deposit_front, "FRONT");
        photograph(R.id.rdc_deposit_back, "For Mobile Deposit Only");
        // The JPEG from CheckCamera ends up as a bitmap in the back image slot.
        assertTrue(((ImageView) activity.findViewById(R.id.rdc_deposit_back)).getDrawable() instanceof BitmapDrawable);
        click(R.id.rdc_deposit_submit);
        assertEquals("Deposit of $42.50 received. Status: Pending", dialogMessage(null));
        activity.onBackPressed();
        click(R.id.rdc_menu_review);
        // The new deposit is the first Pending row, compared exactly with a delta of 0.
        assertEquals(42.5, tab(TransactionStatus.PENDING).get(0).getAmount(), 0);
    }

    @Test
    public void reviewTabsFilterByStatusAndADepositShowsBothImages() throws Exception {
        logInAsJdoe();
        click(R.id.rdc_menu_review);
        // The member leaves before the history arrives and comes back to the same screen.
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(activity);
        shadowOf(Looper.getMainLooper()).idle();
        InstrumentationRegistry.getInstrumentation().callActivityOnStart(activity);
        // The UNKNOWN tab lists all three deposits. Every other tab lists one deposit whose
        // summary status maps back to that tab.
        for (TransactionStatus status : TransactionStatus.values()) {
            List<Transaction> rows = tab(status);
            assertEquals(status == TransactionStatus.UNKNOWN ? 3 : 1, rows.size());
            assertTrue(status == TransactionStatus.UNKNOWN || TransactionStatus.fromString(rows.get(0).summaryStatus()) == status);
        }
        ListView list = (ListView) content().getChildFragmentManager().findFragmentByTag("UNKNOWN").getView();
        // Position 1 is the second deposit in the full list, whose detail carries the "Tax refund"
        // memo.
        list.performItemClick(null, 1, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(content() instanceof RDCTransactionDetailFragment);
        assertTrue(((TextView) activity.findViewById(R.id.rdc_detail_text)).getText().toString().contains("Memo: Tax refund"));
        for (int id : new int[] {R.id.rdc_detail_front, R.id.rdc_detail_back}) {
            waitFor(() -> ((ImageView) activity.findViewById(id)).getDrawable() instanceof BitmapDrawable);
            // Both images load asynchronously and each arrives as a 600-pixel-wide bitmap.
            assertEquals(600, ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap().getWidth());
        }
    }

    @Test
    public void aHistoryThatCannotBeFetchedShowsNoRows() throws Exception {
        logInAsJdoe();
        // Changing the stored password makes the history request fail, and the tab shows no rows.
        new SharedPreferencesUtil(activity).setUserCredentials(new UserCredentials("jdoe", "changed"));
        click(R.id.rdc_menu_review);
        assertTrue(tab(TransactionStatus.UNKNOWN).isEmpty());
    }

    @Test
    public void helpShowsTheStoredTextAndAccountsAddsOneThatDepositOffers() throws Exception {
        logInAsJdoe();
        click(R.id.rdc_menu_help);
        WebView help = activity.findViewById(R.id.webview);
        // Help is loaded as stored HTML through `loadDataWithBaseURL`, not from a URL.
        assertTrue(shadowOf(help).getLastLoadDataWithBaseURL().data.startsWith("<h2>Mobile deposit help</h2>"));
        activity.onBackPressed();
        click(R.id.rdc_menu_accounts);
        ListView accounts = activity.findViewById(R.id.rdc_accounts_list);
        // The member starts with two accounts.
        assertEquals(2, accounts.getCount());
        type(R.id.rdc_accounts_number, "2002");
        type(R.id.rdc_accounts_nickname, "Rainy Day");
        click(R.id.rdc_accounts_add);
        // The list grows only after the server confirms the add. New rows read "nickname
        // (number)".
        waitFor(() -> accounts.getCount() == 3);
        assertEquals("Rainy Day (2002)", accounts.getItemAtPosition(2));
        // The deposit screen offers it at once, from the device settings fetched again after the add.
        waitFor(() -> Arrays.asList(ComponentHolder.getInstance().getApplicationComponent().rdcProcessor().getAccounts()).contains("2002"));
        activity.onBackPressed();
        click(R.id.rdc_menu_deposit);
        // The new account follows the two existing ones, at position 2 of the deposit spinner.
        assertEquals("2002", ((Spinner) activity.findViewById(R.id.rdc_deposit_account)).getItemAtPosition(2));
    }

    @Test
    public void webDepositOpensTheStoredUrl() {
        open(activity, "Web Deposit");
        WebView web = activity.findViewById(R.id.webview);
        // Web Deposit loads its stored URL in the web view.
        assertEquals("http://localhost:8180/rdc/web/index.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void loginBranchesEmptyFieldsBetaCodeAndSignupHidden() throws Exception {
        ApplicationComponent component = ComponentHolder.getInstance().getApplicationComponent();
        // Edits the stored screen text and pushes it back through the processor before the plugin
        // opens, so the login screen reads the changed settings.
        JSONObject vocab = new JSONObject(component.database().rdcDao().getRdcData().getVocabJson());
        vocab.getJSONObject("beta").put("enabled", "enabled").put("beta_code", "b3ta");
        vocab.getJSONObject("login_screen").put("allow_signup_from_app", false);
        component.rdcProcessor().updateCustomVocabData(new CustomScreenData(vocab));
        open(activity, "Mobile Deposit");
        // With signup disabled in the settings, the signup button is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.rdc_login_signup_button).getVisibility());
        logIn("jdoe", "");
        // An empty password is refused with a message before any beta step.
        assertEquals("Enter your username and password.", dialogMessage(null));
        // Each pass logs in again, because a wrong code ends that attempt. "guess" must bring the
        // error, and "b3ta" must pass.
        for (String code : new String[] {"guess", "b3ta"}) {
            logIn("jdoe", "Passw0rd!");
            AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) prompt.findViewById(R.id.edittext)).setText(code);
            prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            if (code.equals("guess")) {
                assertEquals("That beta code is not right.", dialogMessage(prompt));
            }
        }
        // After the right code, the login continues to the deposit menu.
        waitFor(() -> content() instanceof RDCMenuFragment);
    }
}
