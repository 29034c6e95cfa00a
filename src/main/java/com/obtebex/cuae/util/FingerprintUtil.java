package com.obtebex.cuae.util;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

import androidx.appcompat.app.AlertDialog;

import com.obtebex.cuae.R;

/**
 * Asks for a fingerprint in a small dialog while FingerprintManager authenticates a CryptoObject.
 */
public class FingerprintUtil {

    public static final String TAG = FingerprintUtil.class.getSimpleName();

    private AlertDialog dialog;
    private CancellationSignal cancellationSignal;

    /**
     * What the dialog reports: a recognised finger, a failure (message for the member) or a cancel.
     */
    public interface FingerprintDialogCallback {
        void onSuccess();

        void onFail(String message);

        void onCancelByUser();
    }

    /**
     * True when the device has a fingerprint sensor and at least one enrolled finger.
     */
    public boolean isSensorOperational(Context context) {
        FingerprintManager manager = context.getSystemService(FingerprintManager.class);
        return manager != null && manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
    }

    /**
     * Shows message and authenticates cryptoObject. A finger that is not recognised reports onFail
     * and keeps listening; an error from the sensor closes the dialog.
     */
    public void showDialog(Context context, String message, FingerprintManager.CryptoObject cryptoObject,
                           FingerprintDialogCallback callback) {
        CancellationSignal signal = new CancellationSignal();
        cancellationSignal = signal;
        dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setNegativeButton(R.string.cancel, (d, which) -> cancelByUser(callback))
                .setOnCancelListener(d -> cancelByUser(callback))
                .show();
        context.getSystemService(FingerprintManager.class).authenticate(cryptoObject, signal, 0,
                new FingerprintManager.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                        dismissDialog();
                        callback.onSuccess();
                    }

                    @Override
                    public void onAuthenticationFailed() {
                        callback.onFail(context.getString(R.string.fingerprint_not_recognized));
                    }

                    @Override
                    public void onAuthenticationError(int errorCode, CharSequence errString) {
                        // A cancel of our own also ends here; it was reported already.
                        if (!signal.isCanceled()) {
                            dismissDialog();
                            callback.onFail(errString.toString());
                        }
                    }
                }, null);
    }

    public boolean dialogIsShown() {
        return dialog != null && dialog.isShowing();
    }

    public boolean dialogIsNotShown() {
        return !dialogIsShown();
    }

    /**
     * Closes the dialog and stops listening, without a callback.
     */
    public void dismissDialog() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    private void cancelByUser(FingerprintDialogCallback callback) {
        dismissDialog();
        callback.onCancelByUser();
    }
}
