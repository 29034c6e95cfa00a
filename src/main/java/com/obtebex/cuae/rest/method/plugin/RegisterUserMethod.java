/*
 * Registers a new RDC user with a POST of the user's own JSON and returns the User the server
 * sends back. Success and error replies are both read through CachetUserStatusCode.
 * parseResponseBody throws UserException when the status is not a success, while parseErrorBody
 * reduces an error body to its message text.
 */
package com.obtebex.cuae.rest.method.plugin;

import android.content.Context;

import com.obtebex.cuae.exception.cachet.UserException;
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
 * Handles performing the request for registering a new RDC user.
 */
public class RegisterUserMethod extends AbstractRestMethod<User> {

    /**
     * The Tag
     */
    public static final String TAG = RegisterUserMethod.class.getSimpleName();

    // Keys
    private static final String KEY_USER = "User";

    /**
     * Same path as AddAccountMethod's but without the trailing slash; this one is sent with POST,
     * the other with PUT.
     */
    private static final String METHOD_CREATE_USER = "/rdc/user";

    private User user;

    // Lazy Loaded fields
    private URI uri;

    /**
     * Instantiates a new register user method.
     *
     * @param context     the context
     * @param sharedPrefs The SharedPreferencesUtil instance.
     * @param user        the user
     */
    public RegisterUserMethod(final Context context,
                              final SharedPreferencesUtil sharedPrefs,
                              final User user) {
        super(context, sharedPrefs);
        // Stored without a null check; getBody dereferences it, so a null user fails only when the
        // request is built.
        this.user = user;
    }

    @Override
    protected URI getURI() {
        // The RDC user endpoint
        if (uri == null) {
            uri = URI.create(getBaseUrl() + METHOD_CREATE_USER);
        }

        return uri;
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected Request buildRequest() throws JSONException, IOException {
        // String.getBytes uses the platform default charset, which on Android is UTF-8.
        return new Request(Method.POST, getURI(), null, getBody().getBytes());
    }

    private String getBody() throws JSONException {
        return this.user.getJSONString();
    }

    @Override
    protected User parseResponseBody(String body) throws Exception {
        final JSONObject responseBody = new JSONObject(body);
        final CachetUserStatusCode statusCode = new CachetUserStatusCode(responseBody);
        if (!statusCode.success()) {
            // The status is checked first, so a failed registration surfaces as a UserException
            // with the server's message instead of a User.
            throw new UserException(statusCode.getMessage());
        }

        // Return the user object
        final JSONObject userJson = responseBody.getJSONObject(KEY_USER);
        return new User(userJson);
    }

    @Override
    protected String parseErrorBody(String body) throws Exception {
        // Handle parsing the error message
        final JSONObject errorJson = new JSONObject(body);
        final CachetUserStatusCode statusCode = new CachetUserStatusCode(errorJson);

        // Returns the status message as the error text. A body that is not a JSON object makes the
        // JSONObject constructor throw JSONException.
        return statusCode.getMessage();
    }
}
