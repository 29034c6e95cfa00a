/*
 * Builds a check deposit and submits it. Each image starts CameraActivity with its own request
 * code, and onActivityResult records the returned file name for that side and shows a scaled
 * preview. deposit checks the account, the amount and both photos, reads both files into memory
 * and runs RDCDepositTask. The submit button and the progress view are switched around the
 * request, and onDepositResult switches them back.
 */
package com.obtebex.cuae.ui.plugin.remotedeposit;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.obtebex.cuae.R;
import com.obtebex.cuae.async.RDCDepositTask;
import com.obtebex.cuae.dagger.ComponentHolder;
import com.obtebex.cuae.model.cachet.CheckDeposit;
import com.obtebex.cuae.model.cachet.Transaction;
import com.obtebex.cuae.processor.RDCProcessor;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.ui.camera.CameraActivity;
import com.obtebex.cuae.util.BitmapUtil;
import com.obtebex.cuae.util.TitleUtil;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.inject.Inject;

/**
 * Deposits a check: the member picks an account, enters the amount and photographs both sides
 * with CameraActivity; the result of the deposit is shown in a dialog.
 */
public class RDCDepositFragment extends BaseRDCFragment {

    public static final String TAG = RDCDepositFragment.class.getSimpleName();
    private static final String FRAGMENT_TITLE = "RDC Deposit Screen";

    @Inject
    RDCProcessor rdcProcessor;

    private Spinner accountSpinner;
    private EditText amountEditText;
    private ImageView frontImageView, backImageView;
    private View submitButton, progress;
    // Names of the photo files in the app's files dir, null until taken.
    private String frontFileName, backFileName;

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_rdc_deposit;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComponentHolder.getInstance().getApplicationComponent().inject(this);
    }

    @Override
    public View onCreateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateLayout(inflater, container, savedInstanceState);
        accountSpinner = rootView.findViewById(R.id.rdc_deposit_account);
        amountEditText = rootView.findViewById(R.id.rdc_deposit_amount);
        frontImageView = rootView.findViewById(R.id.rdc_deposit_front);
        backImageView = rootView.findViewById(R.id.rdc_deposit_back);
        submitButton = rootView.findViewById(R.id.rdc_deposit_submit);
        progress = rootView.findViewById(R.id.rdc_deposit_progress);

        // A null account list from the processor gives an empty spinner. getSelectedItem then
        // returns null, so deposit refuses to submit.
        String[] accounts = rdcProcessor.getAccounts();
        accountSpinner.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item,
                accounts == null ? new String[0] : accounts));
        frontImageView.setOnClickListener(v -> takePhoto(true));
        backImageView.setOnClickListener(v -> takePhoto(false));
        submitButton.setOnClickListener(v -> deposit());
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TitleUtil.setToolbarTitle(getActivity(), rdcProcessor.getMenuVocab().getDepositButtonText());
    }

    private void takePhoto(boolean front) {
        Intent intent = new Intent(getActivity(), CameraActivity.class).putExtra(CameraActivity.KEY_FRONT, front);
        // The request code is the only way onActivityResult can tell which side of the check came
        // back.
        startActivityForResult(intent, front ? CameraActivity.FRONT_CHECK_REQUEST_CODE : CameraActivity.BACK_CHECK_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A canceled or failed camera result leaves the earlier file name and preview for that
        // side untouched.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        String fileName = data.getStringExtra(CameraActivity.KEY_FILE_NAME);
        // Any request code other than the front one is treated as the back side.
        boolean front = requestCode == CameraActivity.FRONT_CHECK_REQUEST_CODE;
        if (front) {
            // The file name is stored before the preview is decoded, so a failed preview still
            // leaves the photo available for the deposit.
            frontFileName = fileName;
        } else {
            backFileName = fileName;
        }
        try {
            // getFileStreamPath resolves the name inside the app's private files dir, which is the
            // same place read() looks.
            Uri uri = Uri.fromFile(getActivity().getFileStreamPath(fileName));
            (front ? frontImageView : backImageView).setImageBitmap(BitmapUtil.decodeBitmap(
                    getActivity().getContentResolver(), uri, getResources().getDimensionPixelSize(R.dimen.rdc_check_height)));
        } catch (IOException e) {
            // Only the preview is lost here; the file name has already been recorded.
            Log.e(TAG, "Could not show the photo", e);
        }
    }

    private byte[] read(String fileName) throws IOException {
        File file = getActivity().getFileStreamPath(fileName);
        // The buffer is sized to the file's length, and readFully either fills it completely or
        // throws EOFException, which is an IOException. A short read therefore fails instead of
        // sending part of an image.
        byte[] bytes = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(bytes);
        }
        return bytes;
    }

    private void deposit() {
        double amount;
        try {
            // Text that cannot be parsed, including an empty field, becomes 0, which the next
            // check refuses. For example, "12.50" gives 12.5 and "abc" gives 0.
            amount = Double.parseDouble(amountEditText.getText().toString());
        } catch (NumberFormatException e) {
            amount = 0;
        }
        String account = (String) accountSpinner.getSelectedItem();
        // An account, a positive amount and both photos are all required. Any one missing gives
        // the same toast.
        if (account == null || amount <= 0 || frontFileName == null || backFileName == null) {
            Toast.makeText(getActivity(), R.string.rdc_deposit_incomplete, Toast.LENGTH_LONG).show();
            return;
        }
        CheckDeposit checkDeposit;
        try {
            // Both photos are read fully before the request. A read failure shows the same
            // incomplete message and sends nothing.
            checkDeposit = new CheckDeposit(account, amount, read(frontFileName), read(backFileName));
        } catch (IOException e) {
            Toast.makeText(getActivity(), R.string.rdc_deposit_incomplete, Toast.LENGTH_LONG).show();
            return;
        }
        // Submit stays disabled until onDepositResult runs, so each press sends at most one
        // deposit.
        submitButton.setEnabled(false);
        progress.setVisibility(View.VISIBLE);
        new RDCDepositTask(getActivity(), getPluginService(), prefs.getUserCredentials()) {
            @Override
            protected void onPostExecute(RestMethodResult<Transaction> result) {
                // If the fragment has been detached, the result is dropped, since onDepositResult
                // needs views and getActivity().
                if (isAdded()) {
                    onDepositResult(result);
                }
            }
        }.execute(checkDeposit);
    }

    private void onDepositResult(RestMethodResult<Transaction> result) {
        submitButton.setEnabled(true);
        progress.setVisibility(View.GONE);
        // On success the message is built from the returned transaction's amount and summary
        // status. On failure it is the status message. A dialog is shown in both cases.
        String message = result.success()
                ? getString(R.string.rdc_deposit_done, result.getResource().getAmount(), result.getResource().summaryStatus())
                : result.getStatusMsg();
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.rdc_deposit_title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    @Override
    public String getAnalyticsTitle() {
        return FRAGMENT_TITLE;
    }
}
