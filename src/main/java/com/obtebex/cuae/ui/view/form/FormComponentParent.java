package com.obtebex.cuae.ui.view.form;

import android.content.Intent;
import android.net.Uri;

/**
 * The host of form component views: it gives them a place for camera pictures and starts
 * activities for them, handing each result back to the view that asked.
 */
public interface FormComponentParent {

    /**
     * A content Uri another app may write the named picture to.
     */
    Uri getPhotoStorageUri(String fileName);

    /**
     * Starts the intent for a result, which goes to requester's onResultReturned.
     */
    void launchIntentForResult(Intent intent, int requestCode, AbstractFormComponentView<?> requester);
}
