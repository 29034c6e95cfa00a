/*
 * Lets the user photograph one side of a document, front or back as chosen by the KEY_FRONT extra,
 * and returns the saved file name to the caller. onCreate wires views, theme and listeners and
 * asks for the camera permission. Each onResume opens and configures the camera and adds a fresh
 * preview, and onPause releases it again. The capture button autofocuses and then takes a JPEG
 * into currentPicture, swapping the capture button for use and retake. Use saves the bytes and
 * finishes with the file name; retake discards them and restarts the preview.
 */
package com.obtebex.cuae.ui.camera;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.obtebex.cuae.R;
import com.obtebex.cuae.dagger.ComponentHolder;
import com.obtebex.cuae.db.creditunion.config.ThemeEntity;
import com.obtebex.cuae.model.vocab.RDCDepositVocab;
import com.obtebex.cuae.processor.RDCProcessor;
import com.obtebex.cuae.processor.ThemeProcessor;
import com.obtebex.cuae.ui.base.RoboAppCompatActivity;
import com.obtebex.cuae.util.CameraSizeUtil;
import com.obtebex.cuae.util.CameraUtil;
import com.obtebex.cuae.util.ThemeUtil;

import java.util.List;

import javax.inject.Inject;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

public class CameraActivity extends RoboAppCompatActivity {

    public static final String TAG = CameraActivity.class.getSimpleName();

    public static final int REQUEST_CODE = 1;
    public static final int FRONT_CHECK_REQUEST_CODE = 2;
    public static final int BACK_CHECK_REQUEST_CODE = 3;
    /**
     * Extra key under which the saved image's file name is put in the result intent.
     */
    public static final String KEY_FILE_NAME = "file_name";
    /**
     * Boolean intent extra read in onCreate; when it is absent the front texts are shown.
     */
    public static final String KEY_FRONT = "front";

    /**
     * Matched in onRequestPermissionsResult so that other request codes go to the superclass.
     */
    private static final int PERMISSIONS_REQUEST_CAMERA = 123;

    // region Injected views

    private ImageButton captureButton;
    private View infoContainer;
    private TextView frontTextView;
    private TextView infoTextView;
    private FrameLayout cameraPreviewLayout;
    private Button retakeButton;
    private Button useButton;

    @Inject
    ThemeProcessor themeProcessor;

    // endregion

    // region Member Variables
    private CameraPreview cameraPreview;
    /**
     * Set only while the activity is resumed with the permission granted; releaseCamera clears it
     * on pause.
     */
    private Camera camera;
    /**
     * JPEG bytes of the last capture, set by pictureCallback and cleared by retake; saved by the
     * use button.
     */
    private byte[] currentPicture;

    // Parameters that will store Check info
    private RDCDepositVocab depositVocab;

    @Inject
    Tracker tracker;

    @Inject
    RDCProcessor rdcProcessor;

    @Inject
    CameraSizeUtil cameraSizeUtil;
    // endregion

    // region Callbacks
    private final Camera.PictureCallback pictureCallback = (data, pictureCamera) -> {
        // pictureCallback is passed as the JPEG callback of takePicture, so data holds the encoded
        // image.
        try {
            pictureCamera.cancelAutoFocus();
        } catch (RuntimeException e) {
            // Sometimes a RuntimeException gets thrown on cancel_auto_focus.
            Log.w(TAG, "Unexpected runtime exception while cancelling autofocus", e);
        }
        // Keeps the preview stopped on the captured frame while the user decides between use and
        // retake.
        camera.stopPreview();
        currentPicture = data;
        // Hides capture and shows use and retake so the user can decide about this picture.
        showCaptureButton(false);
        captureButton.setEnabled(true);
    };
    private final Camera.ShutterCallback shutterCallback = new SimpleShutterCallback();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_camera);
        // Injection must come before themeProcessor is used for the toolbar colour below.
        ComponentHolder.getInstance().getApplicationComponent().inject(this);

        // Setup view references
        captureButton = findViewById(R.id.camera_button_capture);
        infoContainer = findViewById(R.id.camera_info_container);
        infoTextView = findViewById(R.id.camera_text_info);
        cameraPreviewLayout = findViewById(R.id.camera_preview);
        retakeButton = findViewById(R.id.camera_button_retake);
        useButton = findViewById(R.id.camera_button_use);
        frontTextView = findViewById(R.id.camera_text_front);

        // Setup toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        //noinspection ConstantConditions
        getSupportActionBar().setTitle("");
        ThemeEntity theme = themeProcessor.getTheme();
        ColorDrawable colorDrawable = new ColorDrawable(theme.getToolbarColor());
        //noinspection ConstantConditions
        getSupportActionBar().setBackgroundDrawable(colorDrawable);

        // Without a camera the screen finishes before any listener is set or permission requested.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            Toast.makeText(this, R.string.no_camera_toast, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // Setup listeners
        captureButton.setOnClickListener(new CaptureListener());
        useButton.setOnClickListener(new UseListener());
        retakeButton.setOnClickListener(new RetakeListener());

        // The extra defaults to true, so a caller that passes nothing gets the front-side texts.
        populateText(getIntent().getBooleanExtra(KEY_FRONT, true));
        // Only asks when needed; initCamera runs on every resume and does nothing until the
        // permission is held.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    this,
                    new String[] { Manifest.permission.CAMERA },
                    PERMISSIONS_REQUEST_CAMERA);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.camera_menu, menu);
        ThemeEntity theme = themeProcessor.getTheme();
        Toolbar toolbar = findViewById(R.id.toolbar);

        int menuSectionHeaderColor = theme.getMenuSectionHeaderColor();
        ThemeUtil.tintAllToolbarIcons(toolbar.getMenu(), menuSectionHeaderColor);

        // change color of back button
        Drawable backArrow = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_action_back, null)
                .mutate();
        DrawableCompat.setTint(backArrow, menuSectionHeaderColor);
        toolbar.setNavigationIcon(backArrow);

        // back button closes the screen
        toolbar.setNavigationOnClickListener(view -> finish());

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_info) {
            // Toggles the info box instead of opening anything.
            infoClicked();
        } else if (item.getItemId() == android.R.id.home) {
            finish();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();

        tracker.setScreenName(CameraActivity.class.getSimpleName());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the display awake while the camera is in use; onDestroy clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initCamera();
        // A capture that a pause cut off never reached pictureCallback, which re-enables the button.
        captureButton.setEnabled(true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        if (requestCode == PERMISSIONS_REQUEST_CAMERA) {
            // If 'results' is empty, the request was aborted.
            if (grantResults.length > 0 && grantResults[0] == PERMISSION_GRANTED) {
                Log.i(TAG, "Camera permissions granted");
            } else {
                Log.i(TAG, "Camera permissions not granted");
                new AlertDialog.Builder(this).setMessage(R.string.no_camera_permissions)
                        .setPositiveButton(android.R.string.ok, (dialog, which) -> finish())
                        .show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing on every pause frees the single camera instance; onResume opens it again
        // through initCamera.
        releaseCamera();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    // endregion

    // region Private Android

    private void populateText(boolean front) {
        String watermarkText;
        String infoBoxText;

        // load from cached vocab
        depositVocab = rdcProcessor.getDepositVocab();
        if (depositVocab != null) {
            // The back side uses the first of the back watermark texts.
            watermarkText = front ? depositVocab.getFrontCameraWatermarkText() : depositVocab.getBackCameraWatermarkText1();
            infoBoxText = front ? depositVocab.getFrontCameraTopText() : depositVocab.getBackCameraTopText();
        } else { // otherwise load generic texts from string resources
            watermarkText = getString(front ? R.string.front : R.string.back);
            infoBoxText = getString(front ? R.string.camera_info_text_front : R.string.camera_info_text_back);
        }

        frontTextView.setText(watermarkText);
        infoTextView.setText(infoBoxText);
    }

    private void infoClicked() {
        if (infoContainer.getVisibility() == View.VISIBLE) {
            infoContainer.setVisibility(View.GONE);
        } else {
            infoContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the camera parameters, changes them, and applies them all in one setParameters call
     * before the preview view is created.
     */
    @SuppressWarnings("deprecation")
    private void initCamera() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PERMISSION_GRANTED) {
            // Permissions must be requested and granted before initializing the camera.
            return;
        }

        camera = CameraUtil.getCameraInstance();
        final Camera.Parameters params = camera.getParameters();
        // Rotates the preview by 90 degrees for display in portrait.
        camera.setDisplayOrientation(90);

        // Auto focus is set only when listed as supported; otherwise the camera's default focus
        // mode stays.
        if (params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }

        boolean hasFlash = getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        if (hasFlash) {
            final List<String> flashModes = params.getSupportedFlashModes();
            // Flash is set to auto only when more than one mode is offered and auto is among them;
            // a null list means no flash control.
            if (flashModes != null && flashModes.size() > 1 && flashModes.contains(Camera.Parameters.FLASH_MODE_AUTO)) {
                params.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
            }
        }

        Camera.Size size;

        // Asks for the supported picture size best matching 1600x1200; a null result leaves the
        // camera's default picture size.
        size = cameraSizeUtil.getBestCameraSize(params.getSupportedPictureSizes(), 1600, 1200);
        if (size != null) {
            params.setPictureSize(size.width, size.height);
        }

        // Same for the preview, targeting 800x600.
        size = cameraSizeUtil.getBestCameraSize(params.getSupportedPreviewSizes(), 800, 600);
        if (size != null) {
            params.setPreviewSize(size.width, size.height);
        }

        camera.setParameters(params);
        cameraPreview = new CameraPreview(this, camera);
        // Clearing the layout first stops previews from piling up, one per resume.
        cameraPreviewLayout.removeAllViews();
        cameraPreviewLayout.addView(cameraPreview);
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            // The preview callback is detached before release; nulling the field makes further
            // calls no-ops.
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
    }

    /**
     * true shows only the capture button; false hides it and shows use and retake.
     */
    private void showCaptureButton(boolean show) {
        if (show) {
            useButton.setVisibility(View.GONE);
            retakeButton.setVisibility(View.GONE);
            captureButton.setVisibility(View.VISIBLE);
        } else {
            useButton.setVisibility(View.VISIBLE);
            retakeButton.setVisibility(View.VISIBLE);
            captureButton.setVisibility(View.GONE);
        }
    }

    // endregion

    // region Listeners
    private class CaptureListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Focuses first, then takes the picture whether or not focus succeeded. The button
            // stays disabled until pictureCallback, or the next resume, re-enables it.
            camera.autoFocus((success, camera) -> camera.takePicture(shutterCallback, null, pictureCallback));
            captureButton.setEnabled(false);
        }
    }

    private class UseListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // saveImage returns null on failure; the screen then stays open with the picture kept
            // so use can be tried again.
            String filename = CameraUtil.saveImage(CameraActivity.this, currentPicture);
            if (filename != null) {
                final Intent data = new Intent();
                data.putExtra(KEY_FILE_NAME, filename);
                setResult(RESULT_OK, data);
                finish();
            } else {
                Toast.makeText(CameraActivity.this, R.string.failed_to_save_photo, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private class RetakeListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Drops the old bytes before the preview restarts, so use cannot save a stale picture.
            currentPicture = null;
            showCaptureButton(true);
            cameraPreview.startPreview(cameraPreview.getHolder());
        }
    }
    // endregion
}
