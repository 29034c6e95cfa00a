package com.obtebex.cuae.rest.method.plugin.remotedeposit;

import android.content.Context;

import com.obtebex.cuae.util.SharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts {"email": ...} to /rdc/forgot_username to request a forgotten username. The base class
 * still parses a 404 reply into the result.
 */
public class UsernameRequestMethod extends AbstractSecurityRequestMethod {

    public static final String TAG = UsernameRequestMethod.class.getSimpleName();

    /**
     * sub-directory of the base url where this method can be found
     */
    private static final String USERNAME_REQUEST_METHOD = "/rdc/forgot_username";

    /**
     * key for the request parameter that contains the email address.
     */
    private static final String KEY_EMAIL_ADDRESS = "email";

    /**
     * email address of the selected user
     */
    private String emailAddress;

    /**
     * constructor
     *
     * @param context               the context
     * @param sharedPreferencesUtil shared preferences helper
     * @param emailAddress          email address of the user
     */
    public UsernameRequestMethod(Context context, SharedPreferencesUtil sharedPreferencesUtil, String emailAddress) {
        super(context, sharedPreferencesUtil);

        setEmailAddress(emailAddress);
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected void addBodyContent(JSONObject json) throws JSONException {
        // org.json removes a key whose value is null, so a null address sends an empty object,
        // "{}". The value is not validated or trimmed here.
        json.put(KEY_EMAIL_ADDRESS, getEmailAddress());
    }

    /**
     * Get the method endpoint.
     */
    @Override
    protected String getMethodEndpoint() {
        return USERNAME_REQUEST_METHOD;
    }

    /**
     * Return the email address.
     */
    public String getEmailAddress() {
        return emailAddress;
    }

    /**
     * Set the email address.
     */
    private void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }
}
