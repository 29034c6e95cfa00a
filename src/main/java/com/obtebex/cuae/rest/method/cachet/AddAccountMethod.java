/*
 * Sends a PUT that attaches an account to the named user and turns the reply into a User. The
 * constructor only stores the account and username. buildRequest then combines the lazily built
 * URI with a JSON body made from those fields. parseResponseBody checks the server's status object
 * before reading the returned user.
 */
package com.obtebex.cuae.rest.method.cachet;

import android.content.Context;

import com.obtebex.cuae.exception.cachet.UserException;
import com.obtebex.cuae.model.cachet.Account;
import com.obtebex.cuae.model.cachet.CachetUserStatusCode;
import com.obtebex.cuae.model.cachet.User;
import com.obtebex.cuae.model.enums.Method;
import com.obtebex.cuae.rest.Request;
import com.obtebex.cuae.rest.method.AbstractRestMethod;
import com.obtebex.cuae.util.SharedPreferencesUtil;

import java.io.IOException;
import java.net.URI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds an account to an existing user.
 */
public class AddAccountMethod extends AbstractRestMethod<User> {

    /**
     * The Tag
     */
    public static final String TAG = AddAccountMethod.class.getSimpleName();

    // Keys
    private static final String KEY_USER = "User";

    // Methods
    private static final String METHOD_ADD_ACCOUNT = "/rdc/user/";

    /**
     * Read only in getBody, which calls toJSONObject on it, so a null account surfaces as a
     * NullPointerException when the request is built rather than here.
     */
    private Account account;

    private String username;

    // Lazy Loaded Fields
    private URI uri;

    /**
     * Instantiates a new add account method.
     *
     * @param context     the context
     * @param sharedPrefs The SharedPreferencesUtil instance.
     * @param account     the account
     * @param username    the username
     */
    public AddAccountMethod(final Context context,
                            final SharedPreferencesUtil sharedPrefs,
                            final Account account,
                            final String username) {
        super(context, sharedPrefs);
        setAccount(account);
        setUsername(username);
    }

    @Override
    protected URI getURI() {
        // The account endpoint
        if (uri == null) {
            // Built on the first call from the base class URL plus a path that keeps its trailing
            // slash, then reused, so this instance does not see later changes to the base URL.
            uri = URI.create(getBaseUrl() + METHOD_ADD_ACCOUNT);
        }

        return uri;
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected Request buildRequest() throws JSONException, IOException {
        // The URI is cached, but the body is rebuilt from the current fields on every call.
        return new Request(Method.PUT, getURI(), null, getBody());
    }

    private byte[] getBody() throws JSONException {
        // Build body
        final JSONObject body = new JSONObject();
        body.put("username", getUsername());
        // The body has the shape {"username": ..., "account": {...}}, with the account nested as a
        // JSON object rather than as a string.
        body.put("account", getAccount().toJSONObject());

        // Return data
        return body.toString().getBytes();
    }

    @Override
    protected User parseResponseBody(String body) throws Exception {
        final JSONObject responseBody = new JSONObject(body);
        final CachetUserStatusCode statusCode = new CachetUserStatusCode(responseBody);
        // A parsed body whose status reports failure becomes a UserException carrying the server's
        // message, so callers never get a User back from a failed add.
        if (!statusCode.success()) {
            throw new UserException(statusCode.getMessage());
        }

        // Return the user object
        final JSONObject userJson = responseBody.getJSONObject(KEY_USER);
        return new User(userJson);
    }

    private Account getAccount() {
        return account;
    }

    private void setAccount(Account account) {
        this.account = account;
    }

    private String getUsername() {
        return username;
    }

    private void setUsername(String username) {
        this.username = username;
    }
}
