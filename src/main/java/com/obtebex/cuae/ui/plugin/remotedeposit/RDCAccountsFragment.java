/*
 * Lists the member's remote deposit accounts and adds new ones. When the layout is built, the
 * injected processor fills the type spinner and the DAO's stored device settings fill the list.
 * Pressing add builds an Account from the form and runs RDCAddAccountTask. A successful result
 * clears the form, redraws the list from the returned user's accounts and starts a fresh device
 * settings fetch. The add button is disabled while a request runs and is enabled again whatever
 * the result.
 */
package com.obtebex.cuae.ui.plugin.remotedeposit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.annimon.stream.Stream;
import com.obtebex.cuae.R;
import com.obtebex.cuae.async.RDCAddAccountTask;
import com.obtebex.cuae.async.RDCDeviceSettingsTask;
import com.obtebex.cuae.dagger.ComponentHolder;
import com.obtebex.cuae.db.creditunion.rdc.AccountTypeEntity;
import com.obtebex.cuae.db.creditunion.rdc.DeviceSettingsEntity;
import com.obtebex.cuae.db.creditunion.rdc.RdcDao;
import com.obtebex.cuae.model.cachet.Account;
import com.obtebex.cuae.model.cachet.User;
import com.obtebex.cuae.processor.RDCProcessor;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.util.TitleUtil;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The member's remote deposit accounts, and a form that adds one.
 */
public class RDCAccountsFragment extends BaseRDCFragment {

    public static final String TAG = RDCAccountsFragment.class.getSimpleName();
    private static final String FRAGMENT_TITLE = "RDC Accounts Screen";

    @Inject
    RDCProcessor rdcProcessor;
    @Inject
    RdcDao rdcDao;

    private ListView listView;
    private EditText numberEditText, nicknameEditText;
    private Spinner typeSpinner;
    private View addButton;

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_rdc_accounts;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must happen here, before onCreateLayout, because the layout code reads both
        // rdcProcessor and rdcDao straight away.
        ComponentHolder.getInstance().getApplicationComponent().inject(this);
    }

    @Override
    public View onCreateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateLayout(inflater, container, savedInstanceState);
        listView = rootView.findViewById(R.id.rdc_accounts_list);
        numberEditText = rootView.findViewById(R.id.rdc_accounts_number);
        nicknameEditText = rootView.findViewById(R.id.rdc_accounts_nickname);
        typeSpinner = rootView.findViewById(R.id.rdc_accounts_type);
        addButton = rootView.findViewById(R.id.rdc_accounts_add);

        // The spinner items are the type names, in the order getAccountTypes returns them.
        // addAccount later reads the selected item back as that same name string.
        typeSpinner.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item,
                Stream.of(rdcProcessor.getAccountTypes()).map(AccountTypeEntity::getName).toList()));
        // The logged-in member's accounts, as the login stored them.
        List<String> rows = new ArrayList<>();
        DeviceSettingsEntity settings = rdcDao.getDeviceSettings();
        // The null check sits in the loop condition, so with no stored settings the list is just
        // empty. Entry i pairs accountNames[i] with accounts[i]. For example, one name and one
        // number make one row, formatted by rdc_account_row.
        for (int i = 0; settings != null && i < settings.getAccounts().length; i++) {
            rows.add(getString(R.string.rdc_account_row, settings.getAccountNames()[i], settings.getAccounts()[i]));
        }
        showAccounts(rows);
        addButton.setOnClickListener(v -> addAccount());
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TitleUtil.setToolbarTitle(getActivity(), rdcProcessor.getMenuVocab().getAccountsButtonText());
    }

    private void showAccounts(List<String> rows) {
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
    }

    private void addAccount() {
        // Trimming means a number made only of spaces counts as empty, so it is refused with a
        // toast before any request is sent.
        String number = numberEditText.getText().toString().trim();
        if (number.isEmpty()) {
            Toast.makeText(getActivity(), R.string.rdc_account_number_missing, Toast.LENGTH_LONG).show();
            return;
        }
        // The nickname is trimmed as well and may be empty. The type is the spinner's selected
        // name string.
        Account account = new Account(number, (String) typeSpinner.getSelectedItem(), nicknameEditText.getText().toString().trim());
        // The button stays disabled until onAccountAdded runs, so repeated taps cannot send more
        // requests while the task is in flight.
        addButton.setEnabled(false);
        new RDCAddAccountTask(getActivity(), getPluginService(), prefs.getUserCredentials()) {
            @Override
            protected void onPostExecute(RestMethodResult<User> result) {
                // If the fragment has been detached in the meantime, the result is dropped,
                // because onAccountAdded touches views and getActivity().
                if (isAdded()) {
                    onAccountAdded(result);
                }
            }
        }.execute(account);
    }

    private void onAccountAdded(RestMethodResult<User> result) {
        // The button is enabled again on both success and failure.
        addButton.setEnabled(true);
        // On failure the form keeps what the member typed, so they can correct it and try again.
        if (!result.success()) {
            Toast.makeText(getActivity(), result.getStatusMsg(), Toast.LENGTH_LONG).show();
            return;
        }
        // The deposit screen offers the accounts of the stored device settings, fetched again here.
        new RDCDeviceSettingsTask(getActivity(), getPluginService(), prefs.getUserCredentials()).execute();
        numberEditText.setText("");
        nicknameEditText.setText("");
        // The list is rebuilt from the accounts of the user the server returned, not from the
        // stored settings. Each row shows the nickname, then the number.
        showAccounts(Stream.of(result.getResource().getAccounts())
                .map(account -> getString(R.string.rdc_account_row, account.getNickname(), account.getAccountNumber()))
                .toList());
    }

    @Override
    public String getAnalyticsTitle() {
        return FRAGMENT_TITLE;
    }
}
