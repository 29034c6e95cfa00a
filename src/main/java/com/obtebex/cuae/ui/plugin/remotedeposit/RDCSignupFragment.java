/*
 * Signs a member up by building a User from the form's five text fields and sending it with
 * RDCRegisterUserTask. The button stays disabled while the task runs. Success shows a toast and
 * pops the back stack. Failure shows the status message and keeps what was entered.
 */
package com.obtebex.cuae.ui.plugin.remotedeposit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.obtebex.cuae.R;
import com.obtebex.cuae.async.RDCRegisterUserTask;
import com.obtebex.cuae.model.cachet.User;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.util.TitleUtil;

import java.util.ArrayList;

/**
 * Signs a new member up for remote deposit; on success the login screen returns. Accounts are
 * added later on the accounts screen.
 */
public class RDCSignupFragment extends BaseRDCFragment {

    public static final String TAG = RDCSignupFragment.class.getSimpleName();
    private static final String FRAGMENT_TITLE = "RDC Signup Screen";

    /**
     * Kept so that text() and the task callback can find the form's views after onCreateLayout.
     */
    private View rootView;

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_rdc_signup;
    }

    @Override
    public View onCreateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateLayout(inflater, container, savedInstanceState);
        rootView.findViewById(R.id.rdc_signup_button).setOnClickListener(v -> signUp());
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TitleUtil.setToolbarTitle(getActivity(), getString(R.string.rdc_signup));
    }

    private String text(int id) {
        // Each id must refer to an EditText. Values are trimmed, so leading or trailing spaces, in
        // the password too, are not sent.
        return ((EditText) rootView.findViewById(id)).getText().toString().trim();
    }

    private void signUp() {
        // The new user starts with an empty account list.
        User user = new User(text(R.id.rdc_signup_username), text(R.id.rdc_signup_password), text(R.id.rdc_signup_email),
                text(R.id.rdc_signup_first_name), text(R.id.rdc_signup_last_name), new ArrayList<>());
        rootView.findViewById(R.id.rdc_signup_button).setEnabled(false);
        new RDCRegisterUserTask(getActivity(), getPluginService()) {
            @Override
            protected void onPostExecute(RestMethodResult<User> result) {
                // If the fragment has been detached, nothing happens: no toast, and the button is
                // not enabled again.
                if (!isAdded()) {
                    return;
                }
                rootView.findViewById(R.id.rdc_signup_button).setEnabled(true);
                if (result.success()) {
                    Toast.makeText(getActivity(), R.string.rdc_signup_done, Toast.LENGTH_LONG).show();
                    // Pops the parent manager's back stack, which returns to the screen shown
                    // before sign-up.
                    getParentFragmentManager().popBackStack();
                } else {
                    Toast.makeText(getActivity(), result.getStatusMsg(), Toast.LENGTH_LONG).show();
                }
            }
        }.execute(user);
    }

    @Override
    public String getAnalyticsTitle() {
        return FRAGMENT_TITLE;
    }
}
