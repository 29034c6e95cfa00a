package com.obtebex.cuae.rest.method.plugin.remotedeposit;

import android.content.Context;

import com.obtebex.cuae.util.SharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts {"username": ...} to /rdc/forgot_password. Through the base class, a 404 reply still
 * yields a parsed entity.
 */
public class ResetPasswordRequestMethod extends AbstractSecurityRequestMethod {

    public static final String TAG = ResetPasswordRequestMethod.class.getSimpleName();

    /**
     * sub-directory of the base url where this method can be found
     */
    private static final String FORGOT_PASSWORD_METHOD = "/rdc/forgot_password";

    /**
     * key for the request parameter that contains the username.
     */
    private static final String KEY_USERNAME = "username";

    /**
     * username of the selected user
     */
    private String username;

    /**
     * constructor
     *
     * @param context               the context
     * @param sharedPreferencesUtil shared preferences helper
     * @param username              username for the RDC application
     */
    public ResetPasswordRequestMethod(Context context, SharedPreferencesUtil sharedPreferencesUtil, String username) {
        super(context, sharedPreferencesUtil);

        setUsername(username);
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected void addBodyContent(JSONObject json) throws JSONException {
        // The key is "username", not the "rdc_username" used by the token and notification
        // requests. A null username removes the key, so the body becomes "{}".
        json.put(KEY_USERNAME, getUsername());
    }

    /**
     * Get the method endpoint.
     */
    @Override
    protected String getMethodEndpoint() {
        return FORGOT_PASSWORD_METHOD;
    }

    /**
     * Return the username.
     */
    public String getUsername() {
        return username;
    }

    /**
     * Set the username.
     */
    private void setUsername(String username) {
        this.username = username;
    }
}
