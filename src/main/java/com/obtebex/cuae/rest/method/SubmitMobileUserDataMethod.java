/*
 * Sends the user's first name, last name and email to the backend as a POST to /mobile_user_data
 * under the base url. The body is built by hand from the held UserData, which must be non-null by
 * the time execute calls buildRequest. The response body is ignored, so a successful result has a
 * null resource and only its status matters.
 */
package com.obtebex.cuae.rest.method;

import android.content.Context;

import com.obtebex.cuae.model.UserData;
import com.obtebex.cuae.model.enums.Method;
import com.obtebex.cuae.rest.Request;
import com.obtebex.cuae.util.SharedPreferencesUtil;

import java.io.IOException;
import java.net.URI;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitMobileUserDataMethod extends AbstractRestMethod<UserData> {

    public static final String TAG = SubmitMobileUserDataMethod.class.getSimpleName();
    private static final String METHOD_MOBILE_USER_DATA = "/mobile_user_data";

    private URI uri;
    private UserData userData;

    public SubmitMobileUserDataMethod(Context context, SharedPreferencesUtil prefs, UserData userData) {
        super(context, prefs);
        setUserData(userData);
    }

    @Override
    protected URI getURI() {
        // Built on first use and cached, so repeated buildRequest calls on this instance reuse the
        // same URI.
        if(uri == null) {
            uri = URI.create(getBaseUrl()+METHOD_MOBILE_USER_DATA);
        }
        return uri;
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected Request buildRequest() throws JSONException, IOException {
        return new Request(Method.POST, getURI(), null, getBody());
    }

    private byte[] getBody() {
        UserData userData = getUserData();
        if(userData != null) {
            // String.valueOf turns a null field into the text "null", which is then quoted. A
            // missing name is therefore sent as the string "null", never as JSON null.
            // Values are quoted and escaped as JSON strings
            String requestBody = String.format("{" +
                    "\"mobile_user_data\":" +
                    "{\"first_name\":%1$s," +
                    "\"last_name\":%2$s," +
                    "\"email\":%3$s}}",
                    JSONObject.quote(String.valueOf(userData.getFirstName())),
                    JSONObject.quote(String.valueOf(userData.getLastName())),
                    JSONObject.quote(String.valueOf(userData.getEmailAddress())));
            // Example: first name A, last name null, email e gives
            // {"mobile_user_data":{"first_name":"A","last_name":"null","email":"e"}}, encoded with
            // the platform default charset.
            return requestBody.getBytes();
        }

        // Thrown from buildRequest, so execute catches it and returns a 506 result with this
        // message instead of making the request.
        throw new IllegalStateException("User Data is null");
    }

    public UserData getUserData() {
        return userData;
    }

    public void setUserData(UserData userData) {
        this.userData = userData;
    }

    @Override
    protected UserData parseResponseBody(String jsonString) throws Exception {
        // The response body is not used
        return null;
    }

}
