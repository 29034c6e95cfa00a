/*
 * Shared base of the remote deposit screens. Each subclass names its layout through
 * getLayoutResource. Moves between screens go through the host activity, which onAttach casts to
 * RDCCallback.
 */
package com.obtebex.cuae.ui.plugin.remotedeposit;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.obtebex.cuae.model.cachet.Transaction;
import com.obtebex.cuae.ui.base.BaseFragment;
import com.obtebex.cuae.util.SharedPreferencesUtil;

import javax.inject.Inject;

/**
 * Base of the remote deposit screens: inflates getLayoutResource() and keeps the host's
 * RDCCallback, which opens the other remote deposit screens.
 */
public abstract class BaseRDCFragment extends BaseFragment {

    public static final String TAG = BaseRDCFragment.class.getSimpleName();

    @Inject
    SharedPreferencesUtil prefs;

    private RDCCallback callback;

    public abstract int getLayoutResource();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must implement RDCCallback; any other host fails here with a
        // ClassCastException.
        callback = (RDCCallback) context;
    }

    @Override
    public View onCreateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to container; the fragment adds the returned view itself.
        return inflater.inflate(getLayoutResource(), container, false);
    }

    /**
     * Null until onAttach has run.
     */
    protected RDCCallback getCallback() {
        return callback;
    }

    /**
     * Implemented by the host activity.
     */
    public interface RDCCallback {
        void startRDCMenu();

        void startRDCSignup();

        void startRDCDeposit();

        void startRDCHistory();

        void startRDCHelp();

        void startRDCAccounts();

        void startTransactionDetail(Transaction transaction);
    }
}
