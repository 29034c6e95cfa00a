/*
 * Lets the user attach a photo to a form by tapping the component. A dialog offers camera or
 * gallery, the parent launches the chosen intent, and the result arrives in onResultReturned. For
 * a capture, the target uri is stored in mCameraUri before launch, because the camera may hand
 * back no uri. onResultReturned decodes a thumbnail from whichever uri applies and only then
 * stores it as the uri that getData returns. A failed decode shows an error and keeps any earlier
 * image.
 */
package com.obtebex.cuae.ui.view.form;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.obtebex.cuae.R;
import com.obtebex.cuae.dagger.ComponentHolder;
import com.obtebex.cuae.model.FormComponent;
import com.obtebex.cuae.util.BitmapUtil;
import com.obtebex.cuae.util.CameraUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ImageFormComponentView extends AbstractFormComponentView<Uri> {

    public static final String TAG = ImageFormComponentView.class.getSimpleName();
    /**
     * These request codes are handed to the parent, together with this view, when it launches the
     * camera or gallery intent.
     */
    public static final int REQUEST_CAMERA_IMAGE = 42643;
    public static final int REQUEST_GALLERY_IMAGE = 42644;

    /**
     * A fixed id lets onResultReturned find the thumbnail ImageView again with findViewById.
     */
    private static final int IMAGEVIEW_ID = 357;
    /**
     * This is set only after a thumbnail decodes; null means no image is attached, which getData
     * and hasData both report.
     */
    private Uri mImageUri;
    /**
     * Where the camera was asked to write. It becomes the image only once a capture is decoded.
     */
    private Uri mCameraUri;
    /**
     * The listener is built lazily on the first dialog and reused for every later one.
     */
    private DialogInterface.OnClickListener mSourceListListener;

    @SuppressLint("ClickableViewAccessibility")
    public ImageFormComponentView(Context context, FormComponent component,
                                  FormComponentParent parent) {
        super(context, component, parent);

        // construct our content
        ImageView attachedImage = new ImageView(context);
        attachedImage.setImageResource(R.drawable.mobile_deposit_camera_icon);
        attachedImage.setAdjustViewBounds(true);
        attachedImage.setId(IMAGEVIEW_ID);

        // The click target is the whole component, not just the ImageView, so tapping the label
        // also opens the chooser.
        setOnClickListener(v -> attachImage());

        addView(attachedImage);
    }

    @Override
    protected void injectDependencies() {
        ComponentHolder.getInstance().getApplicationComponent().inject(this);
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    @Override
    public Uri getData() {
        return getImageUri();
    }

    @Override
    public boolean hasValidContent() {
        // Optional components always pass; required ones need an image whose thumbnail decoded.
        return !getFormComponent().getRequired() || (getImageUri() != null);
    }

    public boolean hasData() {
        return (getImageUri() != null);
    }

    private void attachImage() {
        AlertDialog.Builder alert = new AlertDialog.Builder(getContext())
                .setTitle(R.string.choose_image_source)
                .setItems(getChooserItems(), getSourceListListener())
                .setNegativeButton(R.string.cancel, null);

        alert.show();
    }

    private String[] getChooserItems() {
        // The camera entry is offered only when some activity handles ACTION_IMAGE_CAPTURE;
        // otherwise the list holds just the gallery entry.
        if (CameraUtil.isIntentAvailable(getContext(), MediaStore.ACTION_IMAGE_CAPTURE)) {
            return getResources().getStringArray(R.array.image_sources);
        } else {
            return new String[] {getResources().getString(R.string.photo_gallery)};
        }
    }

    @Override
    public void onResultReturned(int resultCode, final Uri uri) {
        if (resultCode == Activity.RESULT_OK) {
            Uri imageUri = null;
            try {
                // A camera capture written to EXTRA_OUTPUT may come back with no uri, so the uri
                // asked for at launch is used. A gallery result carries its own uri. Either one
                // replaces the stored uri only once its thumbnail is decoded.
                if (uri == null) {
                    imageUri = mCameraUri;
                } else {
                    imageUri = uri;
                }
                // set thumbnail after returning from activity result
                final int height = getResources().getDimensionPixelSize(R.dimen.form_image_height);
                // The thumbnail is decoded to the form_image_height dimension in pixels.
                Bitmap thumb = BitmapUtil.decodeBitmap(getContext().getContentResolver(), imageUri, height);
                if (thumb != null) {
                    ((ImageView) findViewById(IMAGEVIEW_ID)).setImageBitmap(thumb);
                    setImageUri(imageUri);
                }
                else {
                    // A null bitmap is turned into an exception so it takes the same error dialog
                    // path as a failed decode.
                    throw new IOException("Thumbnail bitmap was not successfully created");
                }
            }
            catch (Exception ex) {
                // Any exception leaves mImageUri as it was and shows a generic content error
                // dialog.
                Log.e(TAG, ex.getMessage(), ex);
                AlertDialog.Builder alert = new AlertDialog.Builder(getContext())
                        .setMessage(R.string.content_error)
                        .setPositiveButton(R.string.ok, null);

                alert.show();
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // A cancelled pick keeps whatever image was stored before.
            Toast.makeText(getContext(), R.string.action_cancelled, Toast.LENGTH_LONG).show();
        } else {
            // Any other result code goes to the base class, which only logs it.
            super.onResultReturned(resultCode, uri);
        }
    }

    private String getNewImageFilename()
    {
        // The name has one-second resolution, so two captures started in the same second get the
        // same name.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        return "IMG_" + sdf.format(Calendar.getInstance().getTime()) + ".jpg";
    }

    private Uri getImageUri() {
        return mImageUri;
    }

    private void setImageUri(Uri imageUri) {
        this.mImageUri = imageUri;
    }

    private DialogInterface.OnClickListener getSourceListListener() {
        if (mSourceListListener == null) {
            mSourceListListener = (DialogInterface dialog, int which) -> {
                // Items are rebuilt and matched by text, not position, because the camera entry is
                // missing on devices without a camera app, so index 0 can mean either source.
                if (getChooserItems()[which].equals(getResources().getString(R.string.camera))) {
                    // launch camera activity and set imageUri
                    final String imageFileName = getNewImageFilename();
                    // The parent decides where the photo is stored; this view supplies only the
                    // file name.
                    Uri imageUri = getComponentParent().getPhotoStorageUri(imageFileName);
                    // The uri is kept before launch so onResultReturned can use it when the camera
                    // returns none. A denied permission or a cancelled capture leaves the image as it was.
                    mCameraUri = imageUri;
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    cameraIntent.putExtra("return-data", true);

                    // The cast requires this view's Context to be an Activity, which RxPermissions
                    // needs to request permissions.
                    RxPermissions rxPermissions = new RxPermissions((Activity)getContext());

                    // ensure emits true only if both camera and storage permissions are granted,
                    // otherwise false. observeOn brings that answer to the main thread before the
                    // launch or the Toast.
                    Observable.just(1)
                            .compose(rxPermissions.ensure(
                                    android.Manifest.permission.CAMERA,
                                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE))
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(isAllowed -> {
                                if (isAllowed) {
                                    getComponentParent().launchIntentForResult(cameraIntent, REQUEST_CAMERA_IMAGE, this);
                                } else {
                                    Toast.makeText(getContext(), R.string.please_grant_permissions, Toast.LENGTH_LONG).show();
                                }
                            }, e -> e.printStackTrace());
                } else { // photo gallery
                    Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    galleryIntent.setType("image/*");
                    getComponentParent().launchIntentForResult(galleryIntent, REQUEST_GALLERY_IMAGE, this);
                }
            };
        }
        return mSourceListListener;
    }
}
