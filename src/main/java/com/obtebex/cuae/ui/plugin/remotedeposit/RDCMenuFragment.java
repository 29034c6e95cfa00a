/*
 * Shows the remote deposit menu with four buttons whose labels come from the stored menu
 * vocabulary. Each button forwards to the matching RDCCallback navigation method. Injection in
 * onCreate supplies the processor that onCreateLayout reads.
 */
package com.obtebex.cuae.ui.plugin.remotedeposit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.obtebex.cuae.R;
import com.obtebex.cuae.dagger.ComponentHolder;
import com.obtebex.cuae.model.vocab.RDCMenuVocab;
import com.obtebex.cuae.processor.RDCProcessor;
import com.obtebex.cuae.util.TitleUtil;

import javax.inject.Inject;

/**
 * The remote deposit menu after login: deposit, review, help and accounts, with the stored texts.
 */
public class RDCMenuFragment extends BaseRDCFragment {

    public static final String TAG = RDCMenuFragment.class.getSimpleName();
    private static final String FRAGMENT_TITLE = "RDC Menu Screen";

    @Inject
    RDCProcessor rdcProcessor;

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_rdc_menu;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComponentHolder.getInstance().getApplicationComponent().inject(this);
    }

    @Override
    public View onCreateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateLayout(inflater, container, savedInstanceState);
        RDCMenuVocab vocab = rdcProcessor.getMenuVocab();
        // getCallback() is called when a button is clicked, not during setup, so whatever callback
        // is in place at that moment is used.
        setUp(rootView, R.id.rdc_menu_deposit, vocab.getDepositButtonText(), v -> getCallback().startRDCDeposit());
        setUp(rootView, R.id.rdc_menu_review, vocab.getReviewButtonText(), v -> getCallback().startRDCHistory());
        setUp(rootView, R.id.rdc_menu_help, vocab.getHelpButtonText(), v -> getCallback().startRDCHelp());
        setUp(rootView, R.id.rdc_menu_accounts, vocab.getAccountsButtonText(), v -> getCallback().startRDCAccounts());
        return rootView;
    }

    /**
     * Each id must refer to a Button in the layout. Otherwise the assignment throws
     * ClassCastException.
     */
    private void setUp(View rootView, int id, String text, View.OnClickListener listener) {
        Button button = rootView.findViewById(id);
        button.setText(text);
        button.setOnClickListener(listener);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title is a fixed string resource, unlike the other screens, which take their titles
        // from the vocabulary texts.
        TitleUtil.setToolbarTitle(getActivity(), getString(R.string.rdc_menu_title));
    }

    @Override
    public String getAnalyticsTitle() {
        return FRAGMENT_TITLE;
    }
}
