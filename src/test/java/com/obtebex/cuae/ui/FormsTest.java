/*
 * Exercises the form and custom screens against StandInServers, which record each multipart form
 * posted to them. Each test opens a plugin through MainActivityTest, then works each form field
 * through its own widget: typing into text fields, selecting spinners, answering the photo field's
 * chooser dialog and drawing on the signature pad. After sending, the recorded parts are split
 * into text values and image parts, and the images are decoded so single pixels can be checked.
 * Native graphics mode gives the photo and signature bitmaps real pixels.
 */
package com.obtebex.cuae.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.obtebex.cuae.R;
import com.obtebex.cuae.stubs.StandInServers;
import com.obtebex.cuae.ui.view.form.AbstractFormComponentView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FormsTest {

    /**
     * Set by open(); each test starts its own activity.
     */
    private MainActivity activity;

    @BeforeClass
    public static void startServers() throws Exception {
        StandInServers.start();
    }

    @AfterClass
    public static void stopServers() {
        StandInServers.stop();
    }

    /** Forgets the responses, and FileProvider's roots, which it keeps per process (each test has its own files dir). */
    @Before
    public void reset() throws Exception {
        // Clears the posts recorded by earlier tests so that formResponses().get(0) is this test's
        // post.
        StandInServers.reset();
        // sCache is a private static field of FileProvider, so it is reached by reflection and
        // cleared in place.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @Test
    public void aMemberFillsInEveryKindOfFieldAndTheStandInReceivesEachAnswer() throws Exception {
        open("Contact Us");
        assertEquals("Contact Us", activity.getSupportActionBar().getTitle());
        assertEquals("We answer within one business day.", ((TextView) activity.findViewById(R.id.form_hint)).getText().toString());
        assertEquals("By sending this form you agree that we may contact you.",
                ((TextView) activity.findViewById(R.id.form_disclosure)).getText().toString());
        type("first_name", "Jane");
        type("message", "Please call me.");
        type("member_number", "1001");
        type("email", "jane@example.org");
        type("website", "https://jane.example.org");
        type("visit_date", "2026-12-24");
        // One click turns the field on; the post then carries newsletter=true, where an untouched
        // field sends false.
        widget("newsletter").performClick();
        ((Spinner) widget("topic")).setSelection(2);
        Spinner services = (Spinner) widget("services");
        // Clicking two drop-down rows selects items 0 and 2 of the multi-select field, which are
        // sent as one comma-separated value.
        services.getAdapter().getDropDownView(0, null, services).performClick();
        services.getAdapter().getDropDownView(2, null, services).performClick();
        takePhoto(Color.RED);
        sign();

        activity.findViewById(R.id.form_send).performClick();
        // Sending completes asynchronously, so the test polls for the confirmation dialog.
        MainActivityTest.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Thank you. Your form was sent.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // Parts are keyed by field name; texts keeps the order of this map, which the expected
        // string spells out with form_id first.
        Map<String, StandInServers.Received> parts = StandInServers.formResponses().get(0);
        assertEquals("{form_id=1, first_name=Jane, message=Please call me., member_number=1001, email=jane@example.org, "
                + "website=https://jane.example.org, visit_date=2026-12-24, newsletter=true, topic=Cards, services=Checking, Auto loan}",
                texts(parts).toString());
        Bitmap photo = png(parts.get("photo"));
        // The photo was 40 by 30 and all red, so a pixel inside it is red only if the image
        // survived the upload.
        assertEquals(Color.RED, photo.getPixel(20, 10));
        Bitmap signature = png(parts.get("signature"));
        // The stroke in sign() runs along y = 40 from x = 20 to 140, so (80, 40) lies on it and
        // (80, 100) is blank pad.
        assertEquals(Color.BLACK, signature.getPixel(80, 40));
        assertEquals(Color.WHITE, signature.getPixel(80, 100));
    }

    @Test
    public void aCustomScreenShowsItsHtmlUnderItsTabName() throws Exception {
        open("About Us");
        WebView webView = activity.findViewById(R.id.webview);
        assertEquals("<h1>About Us</h1><p>Riverbend Community Credit Union has served Springfield since 1952.</p>",
                shadowOf(webView).getLastLoadDataWithBaseURL().data);
        assertEquals("About Us", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void aCustomScreenShowsItsBackgroundImageAndOffersBackAfterALink() throws Exception {
        open("Welcome");
        ImageView background = activity.findViewById(R.id.background_image);
        // The background image loads asynchronously, so the test polls until a bitmap drawable is
        // set.
        MainActivityTest.waitFor(() -> background.getDrawable() instanceof BitmapDrawable);
        Menu toolbar = activity.<Toolbar>findViewById(R.id.toolbar).getMenu();
        // Before any link is followed, the toolbar's back item is hidden.
        assertFalse(toolbar.findItem(R.id.back).isVisible());
        // The link is followed as the web view does it: it can go back, and the page finishes.
        WebView webView = activity.findViewById(R.id.webview);
        // replaceFirst keeps only the captured href value from the loaded HTML; the linked page
        // itself is never fetched.
        String link = shadowOf(webView).getLastLoadDataWithBaseURL().data.replaceFirst(".*href=\"([^\"]+)\".*", "$1");
        shadowOf(webView).setCanGoBack(true);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, link);
        // Runs any work posted by the callback before the toolbar menu is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://localhost:8180/pages/rates.html", link);
        assertTrue(toolbar.findItem(R.id.back).isVisible());
    }

    @Test
    public void requiredFieldsFailingTheirChecksStopTheSendAndNumbersAreSentParsed() throws Exception {
        open("Contact Us");
        // Only spaces count as empty, so the e-mail field is reported missing; the decimal member
        // number is left for the parse check below.
        type("email", "   ");
        type("member_number", "12.50");
        activity.findViewById(R.id.form_send).performClick();
        // The toast lists by label each required field that failed; member_number is not among
        // them.
        assertEquals("Please fill in: First name, E-mail, Signature", ShadowToast.getTextOfLatestToast());

        type("first_name", "Jane");
        type("email", "jane");
        sign();
        // The camera is chosen and then cancelled, so no picture is recorded.
        shadowOf(activity).receiveResult(choose(0), Activity.RESULT_CANCELED, null);
        File unreadable = new File(activity.getCacheDir(), "note.jpg");
        // A file holding text, returned as the gallery's result, gives the photo field nothing to
        // send.
        Files.write(unreadable.toPath(), "not a picture".getBytes(StandardCharsets.UTF_8));
        shadowOf(activity).receiveResult(choose(1), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(unreadable)));
        activity.findViewById(R.id.form_send).performClick();
        // Polls until the single post has arrived.
        MainActivityTest.waitFor(() -> StandInServers.formResponses().size() == 1);
        Map<String, String> texts = texts(StandInServers.formResponses().get(0));
        // The e-mail address is not checked; the photo, cancelled or unreadable, sends no part.
        assertEquals("jane", texts.get("email"));
        // 12.50 is sent as 12.5, so the number is parsed before sending rather than passed on as
        // typed.
        assertEquals("12.5", texts.get("member_number"));
        assertEquals("false", texts.get("newsletter"));
        assertFalse(StandInServers.formResponses().get(0).containsKey("photo"));
    }

    /**
     * Stores the started activity in the field so the helpers below can find views in it.
     */
    private void open(String plugin) throws Exception {
        activity = MainActivityTest.start();
        MainActivityTest.open(activity, plugin);
    }

    /**
     * Walks the form's children, each cast to AbstractFormComponentView, and returns the one whose
     * component key matches; an unknown key fails with an AssertionError naming it.
     */
    private AbstractFormComponentView<?> field(String key) {
        ViewGroup fields = activity.findViewById(R.id.form_components);
        for (int i = 0; i < fields.getChildCount(); i++) {
            AbstractFormComponentView<?> field = (AbstractFormComponentView<?>) fields.getChildAt(i);
            if (field.getFormComponent().getKey().equals(key)) {
                return field;
            }
        }
        throw new AssertionError(key);
    }

    /** The field's own widget, below its label. */
    private View widget(String key) {
        return field(key).getChildAt(1);
    }

    /**
     * Works only for fields whose widget is an EditText; any other widget throws
     * ClassCastException.
     */
    private void type(String key, String text) {
        ((EditText) widget(key)).setText(text);
    }

    /** Camera chosen in the field's dialog; the stand-in camera writes a picture where the app asked. */
    private void takePhoto(int color) throws Exception {
        Intent capture = choose(0);
        // A solid 40 by 30 image, so any pixel tested inside it, such as (20, 10), has the given
        // colour.
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        // The app names its output URI in EXTRA_OUTPUT; the PNG is written there through the
        // content resolver before the result is delivered.
        try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // RESULT_OK with no data tells the app to read the picture from the URI it asked for.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
    }

    /** Picks item 0 (the camera, with a camera app installed) or 1 (the gallery) in the photo field's dialog; returns the intent started. */
    private Intent choose(int item) {
        Application app = RuntimeEnvironment.getApplication();
        // Permissions are granted first, so no permission check stands in the way of starting the
        // chosen intent.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "org.example.camera";
        camera.activityInfo.name = "org.example.camera.Capture";
        // Registering an activity for ACTION_IMAGE_CAPTURE lets the capture intent resolve, so the
        // camera is offered in the dialog.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        field("photo").performClick();
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        // A null view is enough here, since the dialog's list listener acts on the position.
        chooser.getListView().performItemClick(null, item, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the intent the app started for a result, which the caller answers with
        // receiveResult.
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    /** A horizontal stroke across the signature pad. */
    private void sign() {
        View pad = widget("signature");
        // MotionEvent.obtain takes down time, event time, action, x, y and meta state; the three
        // events press at (20, 40), drag to (140, 40) and lift there.
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 140, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 140, 40, 0));
    }

    /**
     * Keeps only parts without a file name, mapping each field name to its text in received order;
     * photo and signature parts are left out.
     */
    private static Map<String, String> texts(Map<String, StandInServers.Received> parts) {
        Map<String, String> texts = new LinkedHashMap<>();
        for (StandInServers.Received part : parts.values()) {
            if (part.fileName == null) {
                texts.put(part.name, part.text());
            }
        }
        return texts;
    }

    private static Bitmap png(StandInServers.Received part) {
        // Checks that the part was sent as PNG before decoding; decodeByteArray returns null for
        // bytes it cannot decode, which would then fail at getPixel.
        assertEquals("image/png", part.contentType);
        return BitmapFactory.decodeByteArray(part.body, 0, part.body.length);
    }
}
