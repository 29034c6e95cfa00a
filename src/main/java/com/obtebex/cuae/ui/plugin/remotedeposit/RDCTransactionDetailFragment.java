/*
 * Shows one remote deposit from values that newInstance copies into the fragment's arguments, and
 * fetches the check's front and back images from the server. onCreate runs injection before
 * onCreateLayout, so the injected fields are set before the image tasks start. onCreateLayout
 * formats the text fields into one string, then starts one image task per side, each keyed by the
 * stored deposit id. A task sets its bitmap only when the fetch succeeded and the fragment is
 * still attached.
 */
package com.obtebex.cuae.ui.plugin.remotedeposit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obtebex.cuae.R;
import com.obtebex.cuae.async.RDCCheckImageTask;
import com.obtebex.cuae.dagger.ComponentHolder;
import com.obtebex.cuae.model.cachet.CheckImage;
import com.obtebex.cuae.model.cachet.CheckImageParams;
import com.obtebex.cuae.model.cachet.Transaction;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.util.TitleUtil;

/**
 * One deposit: its fields and the images of the check's front and back.
 */
public class RDCTransactionDetailFragment extends BaseRDCFragment {

    public static final String TAG = RDCTransactionDetailFragment.class.getSimpleName();
    private static final String FRAGMENT_TITLE = "RDC Transaction Detail Screen";
    private static final String KEY_ID = "id";
    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_AMOUNT = "amount";
    private static final String KEY_STATUS = "status";
    private static final String KEY_DATE = "date";
    private static final String KEY_MEMO = "memo";

    /**
     * Copies plain values out of the Transaction rather than keeping it, so everything the screen
     * needs lives in the arguments Bundle, which Android restores when it recreates the fragment.
     */
    public static RDCTransactionDetailFragment newInstance(Transaction transaction) {
        Bundle args = new Bundle();
        args.putLong(KEY_ID, transaction.getId());
        args.putString(KEY_ACCOUNT, transaction.getAccount());
        args.putDouble(KEY_AMOUNT, transaction.getAmount());
        // Stores the derived summaryStatus() string, not a raw status field.
        args.putString(KEY_STATUS, transaction.summaryStatus());
        args.putString(KEY_DATE, transaction.getDateCreated());
        args.putString(KEY_MEMO, transaction.getMemo());
        RDCTransactionDetailFragment fragment = new RDCTransactionDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_rdc_transaction_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComponentHolder.getInstance().getApplicationComponent().inject(this);
    }

    @Override
    public View onCreateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateLayout(inflater, container, savedInstanceState);
        // Precondition: the fragment was built by newInstance; otherwise args is null and the
        // reads below throw.
        Bundle args = getArguments();
        ((TextView) rootView.findViewById(R.id.rdc_detail_text)).setText(getString(R.string.rdc_detail_fields,
                args.getString(KEY_ACCOUNT), args.getDouble(KEY_AMOUNT), args.getString(KEY_STATUS),
                args.getString(KEY_DATE), args.getString(KEY_MEMO)));
        // One after the other on the tasks' serial executor.
        loadImage(CheckImageParams.ImageSide.FRONT, rootView.findViewById(R.id.rdc_detail_front));
        loadImage(CheckImageParams.ImageSide.BACK, rootView.findViewById(R.id.rdc_detail_back));
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set here rather than in onCreateLayout because it needs the attached activity's toolbar.
        TitleUtil.setToolbarTitle(getActivity(), getString(R.string.rdc_detail_title));
    }

    /**
     * Both sides request PNG for the same deposit id, read again from the arguments.
     */
    private void loadImage(CheckImageParams.ImageSide side, ImageView imageView) {
        new RDCCheckImageTask(getActivity(), getPluginService(), prefs.getUserCredentials()) {
            @Override
            protected void onPostExecute(RestMethodResult<CheckImage> result) {
                // The result can arrive after the member has left the screen, so isAdded guards
                // against touching a detached fragment; on failure the image view is left
                // unchanged.
                if (isAdded() && result.success()) {
                    imageView.setImageBitmap(result.getResource().getBitmap());
                }
            }
        }.execute(new CheckImageParams(getArguments().getLong(KEY_ID), side, CheckImageParams.ImageType.PNG));
    }

    @Override
    public String getAnalyticsTitle() {
        return FRAGMENT_TITLE;
    }
}
