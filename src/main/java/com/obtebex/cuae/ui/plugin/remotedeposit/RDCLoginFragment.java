/*
 * Login screen for remote deposit that acts as a passive view for RDCLoginPresenter, which drives
 * every decision through the RDCLoginContract.View methods here. onCreate builds the presenter
 * together with factories for device-settings, forgot-username and password-reset tasks. The
 * onPostExecute of each task forwards its result to a Consumer supplied by the presenter. The view
 * is attached to the presenter in onStart and detached in onStop, so presenter callbacks into the
 * UI are meant to happen between those two calls. Button clicks and fingerprint dialog outcomes
 * (success, failure, cancel) are routed back into presenter methods. onCreateLayout binds the
 * views before onActivityCreated attaches listeners to them.
 */
package com.obtebex.cuae.ui.plugin.remotedeposit;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.obtebex.cuae.R;
import com.obtebex.cuae.async.PasswordResetRequestTask;
import com.obtebex.cuae.async.RDCDeviceSettingsTask;
import com.obtebex.cuae.async.UsernameRequestTask;
import com.obtebex.cuae.dagger.ComponentHolder;
import com.obtebex.cuae.db.creditunion.config.ConfigDao;
import com.obtebex.cuae.db.creditunion.rdc.DeviceSettingsEntity;
import com.obtebex.cuae.model.SecurityRequestResponse;
import com.obtebex.cuae.model.cachet.UserCredentials;
import com.obtebex.cuae.processor.RDCProcessor;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.util.DeviceUtil;
import com.obtebex.cuae.util.FingerprintUtil;
import com.obtebex.cuae.util.SecureCredentialsStorage;
import com.obtebex.cuae.util.SecureCredentialsStore;
import com.obtebex.cuae.util.TitleUtil;
import com.obtebex.cuae.webservice.PluginWebService;
import com.squareup.picasso.Picasso;

import io.reactivex.functions.Cancellable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class RDCLoginFragment extends BaseRDCFragment implements RDCLoginContract.View {

    public static final String TAG = RDCLoginFragment.class.getSimpleName();
    /**
     * Fixed name that getAnalyticsTitle reports for this screen.
     */
    private static final String FRAGMENT_TITLE = "RDC Login Screen";

    @Inject
    RDCProcessor rdcProcessor;
    @Inject
    PluginWebService pluginWebService;
    @Inject
    ConfigDao configDao;
    @Inject
    FingerprintUtil fingerprintUtil;

    private ImageView bannerImageView;
    private EditText usernameEditText, passwordEditText;
    private Button loginButton, signupButton, forgotPasswordButton, forgotUsernameButton, fingerprintButton;
    private View progress;
    private RDCLoginContract.Presenter presenter;
    private TextView rdcLoginRegisterHint, fingerprintLabel;
    /**
     * In onStop each entry is cancelled and then the list is cleared, so no entry lasts past a
     * stop.
     */
    private final List<Cancellable> dialogCancellables = new ArrayList<>();

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_rdc_login;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComponentHolder.getInstance().getApplicationComponent().inject(this);

        // getContext is evaluated each time the presenter asks for a task, not once here.
        // Credentials and the result consumer come from the presenter on each call.
        RDCLoginContract.DeviceSettingsTaskFactory deviceSettingsTaskFactory =
                (userCredentials, callback) -> new DeviceSettingsTask(getContext(), pluginWebService, userCredentials, callback);

        // Each call makes a new anonymous task. Its onPostExecute runs the base handling first and
        // then hands the result to the presenter's consumer. Any exception the consumer throws is
        // printed and not rethrown.
        RDCLoginContract.ForgotUsernameTaskFactory forgotUsernameTaskFactory =
                new RDCLoginContract.ForgotUsernameTaskFactory() {
                    @Override
                    public UsernameRequestTask make(Consumer<RestMethodResult<SecurityRequestResponse>> callback) {
                        return new UsernameRequestTask(getActivity(), pluginWebService) {
                            @Override
                            protected void onPostExecute(RestMethodResult<SecurityRequestResponse> result) {
                                super.onPostExecute(result);
                                try {
                                    callback.accept(result);
                                } catch (Exception e) { e.printStackTrace(); }
                            }
                        };
                    }
                };

        // Same pattern as the forgot-username factory, applied to password reset requests.
        RDCLoginContract.ForgotPasswordTaskFactory forgotPasswordTaskFactory =
                new RDCLoginContract.ForgotPasswordTaskFactory() {
                    @Override
                    public PasswordResetRequestTask make(Consumer<RestMethodResult<SecurityRequestResponse>> callback) {
                        return new PasswordResetRequestTask(getActivity(), pluginWebService) {
                            @Override
                            protected void onPostExecute(RestMethodResult<SecurityRequestResponse> result) {
                                super.onPostExecute(result);
                                try {
                                    callback.accept(result);
                                } catch (Exception e) { e.printStackTrace(); }
                            }
                        };
                    }
                };

        // Handed to the presenter together with fingerprintUtil, so that the presenter can save,
        // read or unlink stored login credentials.
        SecureCredentialsStorage secureCredentialsStorage = new SecureCredentialsStorage("deposit",
                new SecureCredentialsStore(getContext()), true);

        // Built in onCreate so that it already exists when onStart attaches the view. getCallback
        // and prefs come from BaseRDCFragment.
        presenter = new RDCLoginPresenter(getContext(), rdcProcessor, getCallback(), prefs, configDao, fingerprintUtil, secureCredentialsStorage, deviceSettingsTaskFactory, forgotPasswordTaskFactory, forgotUsernameTaskFactory);
    }

    @Override
    public View onCreateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // All of the lookups below assume the inflated layout contains these ids, since a missing
        // id would leave a null field for later calls.
        View rootView = super.onCreateLayout(inflater, container, savedInstanceState);

        progress = rootView.findViewById(R.id.rdc_login_progress);
        usernameEditText = rootView.findViewById(R.id.rdc_login_username);
        passwordEditText = rootView.findViewById(R.id.rdc_login_password);
        loginButton = rootView.findViewById(R.id.rdc_login_button);
        signupButton = rootView.findViewById(R.id.rdc_login_signup_button);
        bannerImageView = rootView.findViewById(R.id.rdc_login_image);
        forgotPasswordButton = rootView.findViewById(R.id.rdc_login_forgot_password_button);
        forgotUsernameButton = rootView.findViewById(R.id.rdc_login_forgot_username_button);
        fingerprintButton = rootView.findViewById(R.id.fingerprint_button);
        fingerprintLabel = rootView.findViewById(R.id.fingerprint_or);
        rdcLoginRegisterHint = rootView.findViewById(R.id.rdc_login_register_hint);

        // Only the register hint and the fingerprint "or" label take the theme's primary text
        // color.
        int textColor = getTheme().getPrimaryTextColor();
        rdcLoginRegisterHint.setTextColor(textColor);
        fingerprintLabel.setTextColor(textColor);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TitleUtil.setToolbarTitle(getActivity(),getString(R.string.rdc_login));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners are attached here, after onCreateLayout has bound the buttons they go on.
        attachButtonListeners();
        setHasOptionsMenu(false);
    }

    @Override
    public void showBetaPrompt(String disclaimer) {
        // Inflated with no parent because the layout becomes the content view of the dialog below.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.view_rdc_beta, null, false);

        final EditText input = layout.findViewById(R.id.edittext);
        final WebView webView = layout.findViewById(R.id.webview);
        // The disclaimer is rendered as HTML inside the dialog.
        webView.loadData(disclaimer, "text/html", "UTF-8");

        // The dialog cannot be dismissed by back or an outside tap. Only the login button sends
        // the typed password to the presenter, and cancel simply closes the dialog.
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.rdc_beta_prompt_title)
                .setView(layout)
                .setCancelable(false)
                .setPositiveButton(R.string.login, (dialog, which) -> {
                    String password = input.getText().toString();
                    presenter.onBetaPasswordInput(password);
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Override
    public void showSaveThumbprintDialog(FingerprintManager.CryptoObject cryptoObject) {
        // Prevents a second fingerprint dialog from stacking on one that is already showing.
        if (fingerprintUtil.dialogIsNotShown()) {
            fingerprintUtil.showDialog(getContext(), getString(R.string.rdc_credentials_save_question),
                    cryptoObject, new FingerprintUtil.FingerprintDialogCallback() {
                        @Override
                        public void onSuccess() {
                            presenter.onSaveThumbprintDialogAuthorized();
                        }

                        @Override
                        public void onFail(String msg) {
                            Toast.makeText(getContext(),msg, Toast.LENGTH_SHORT).show();
                            // A failure shows the reason as a toast before the presenter decides
                            // what happens next.
                            presenter.onSaveThumbprintDialogNotAuthorized();
                        }

                        @Override
                        public void onCancelByUser() {
                            presenter.onSaveThumbprintDialogCanceled();
                        }
                    });
        }
    }

    @Override
    public void showThumbprintLoginDialog(FingerprintManager.CryptoObject cryptoObject) {
        if (fingerprintUtil.dialogIsNotShown()) {
            fingerprintUtil.showDialog(getContext(), getString(R.string.scan_fingerprint_to_login),
                    cryptoObject, new FingerprintUtil.FingerprintDialogCallback() {
                        @Override
                        public void onSuccess() {
                            presenter.onThumbprintLoginDialogAuthorized();
                        }

                        @Override
                        public void onFail(String msg) {
                            Toast.makeText(getContext(),msg, Toast.LENGTH_SHORT).show();
                            // In the login flow, failure and cancellation lead to the same
                            // presenter call; only failure also shows a toast.
                            presenter.onThumbprintLoginDialogNotAuthorizedOrCanceled();
                        }

                        @Override
                        public void onCancelByUser() {
                            presenter.onThumbprintLoginDialogNotAuthorizedOrCanceled();
                        }
                    });
        }
    }

    /**
     * fingerprintButton is left untouched here; its visibility is controlled only through
     * setFingerprintUIVisibility.
     */
    @Override
    public void enableAllFields(){
        usernameEditText.setEnabled(true);
        passwordEditText.setEnabled(true);
        loginButton.setEnabled(true);
        signupButton.setEnabled(true);
        forgotPasswordButton.setEnabled(true);
        forgotUsernameButton.setEnabled(true);
    }

    @Override
    public void disableAllFields(){
        usernameEditText.setEnabled(false);
        passwordEditText.setEnabled(false);
        loginButton.setEnabled(false);
        signupButton.setEnabled(false);
        forgotPasswordButton.setEnabled(false);
        forgotUsernameButton.setEnabled(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Attaching on every start pairs with detachView in onStop.
        presenter.attachView(this);
    }

    @Override
    public void onStop() {
        // Each cancellable is wrapped on its own, so one that throws does not stop the others from
        // being cancelled.
        for (Cancellable dialogCancellable : dialogCancellables) {
            try {
                dialogCancellable.cancel();
            } catch (Exception e) { e.printStackTrace(); }
        }

        // An open fingerprint dialog is dismissed so that it does not outlive the stopped screen.
        if (fingerprintUtil.dialogIsShown()) {
            fingerprintUtil.dismissDialog();
        }

        dialogCancellables.clear();

        // The presenter is detached before the base onStop runs, so it stops calling into the view
        // at that point.
        presenter.detachView();
        super.onStop();
    }

    private void attachButtonListeners() {
        loginButton.setOnClickListener(view -> {
            // The soft keyboard is hidden before the login starts.
            DeviceUtil.hideKeyboard(getActivity(), view);
            presenter.login();
        });

        signupButton.setOnClickListener(view -> presenter.signup());

        forgotPasswordButton.setOnClickListener(view -> presenter.forgotPassword());

        forgotUsernameButton.setOnClickListener(view -> onForgotUsernameClicked());

        fingerprintButton.setOnClickListener(view -> {
            presenter.loginUsingThumbprint();
        });
    }

    private void onForgotUsernameClicked() {
        // The positive button is given a null listener here and its click handler is replaced
        // after show(). As a result a click does not close the dialog automatically, and the
        // dialog stays open while the presenter handles the email.
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setTitle(R.string.forgot_username_title)
                .setMessage(R.string.forgot_username_message)
                .setView(R.layout.dialog_edittext)
                .setPositiveButton(R.string.forgot_username_retrieve_button_text, null)
                .setNegativeButton(R.string.cancel, null)
                .create();
        dialog.show();
        // The edit text from dialog_edittext can only be found after show(), which inflates the
        // dialog's content.
        final EditText input = dialog.findViewById(R.id.edittext);
        input.setHint(R.string.email_address);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        button.setOnClickListener(view -> presenter.forgotUsername(input.getText().toString()));
    }

    @Override
    public void showMessageDialog(int title, int message) {
        // Resolves the resource ids to strings and delegates to the String overload.
        showMessageDialog(getString(title), getString(message));
    }

    @Override
    public void showMessageDialog(String title, String message) {
        new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    @Override
    public void setSignUpButtonVisibility(boolean isVisible) {
        signupButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setUsername(String username) {
        usernameEditText.setText(username);
    }

    @Override
    public void setPassword(String password) {
        passwordEditText.setText(password);
    }

    @Override
    public void setFingerprintUIVisibility(boolean show) {
        // The button and its "or" label are always shown or hidden together.
        int visibility = (show) ? View.VISIBLE : View.GONE;
        fingerprintButton.setVisibility(visibility);
        fingerprintLabel.setVisibility(visibility);
    }

    @Override
    public void showBanner(String bannerUrl) {
        // Picasso loads the image asynchronously, and fit() scales it to the ImageView's measured
        // size.
        Picasso
                .get()
                .load(bannerUrl)
                .fit()
                .into(bannerImageView);
    }

    @Override
    public String getUsername() {
        // Returns the raw field text, which is not trimmed.
        return usernameEditText.getText().toString();
    }

    @Override
    public String getPassword() {
        return passwordEditText.getText().toString();
    }

    @Override
    public void setLoginButtonEnabled(boolean isEnabled) {
        loginButton.setEnabled(isEnabled);
    }

    @Override
    public void setProgressVisible(boolean isVisible) {
        progress.setVisibility((isVisible) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showLoginFailDialog() {
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.failed_login)
                .setMessage(R.string.failed_login_message)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    @Override
    public void showThumbprintLoginFailDialog() {
        // The unlink button asks the presenter to remove the stored credentials, and cancel only
        // closes the dialog.
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.failed_login)
                .setMessage(R.string.failed_thumbprint_login_message)
                .setPositiveButton(R.string.unlink, (dialog, which) -> {
                    presenter.unlinkCredentials();
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Override
    public String getAnalyticsTitle() {
        return FRAGMENT_TITLE;
    }

    /**
     * Task created through the device-settings factory. It delivers its result to the
     * presenter-supplied consumer after the base onPostExecute has run.
     */
    public class DeviceSettingsTask extends RDCDeviceSettingsTask {

        private final Consumer<RestMethodResult<DeviceSettingsEntity>> callback;

        DeviceSettingsTask(Context context,
                                  PluginWebService pluginWebService,
                                  UserCredentials userCredentials,
                                  Consumer<RestMethodResult<DeviceSettingsEntity>> callback) {
            super(context, pluginWebService, userCredentials);
            this.callback = callback;
        }

        @Override
        protected void onPostExecute(RestMethodResult<DeviceSettingsEntity> result) {
            super.onPostExecute(result);

            try {
                // An exception thrown by the consumer is printed so that it does not escape
                // onPostExecute.
                callback.accept(result);
            } catch (Exception e) { e.printStackTrace(); }
        }
    }
}
