/*
 * Holds whether signup from the app is allowed, read from JSON or set directly.
 */
package com.obtebex.cuae.model.vocab;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginVocab {

    public static final String TAG = LoginVocab.class.getSimpleName();

    private Boolean allowSignup;

    public LoginVocab() {
    }

    /**
     * Throws JSONException when allow_signup_from_app is missing or not a boolean; the empty
     * constructor leaves the value null.
     */
    public LoginVocab(JSONObject object) throws JSONException {
        setAllowSignup(object.getBoolean("allow_signup_from_app"));
    }

    public Boolean getAllowSignup() {
        return allowSignup;
    }

    public void setAllowSignup(Boolean allowSignup) {
        this.allowSignup = allowSignup;
    }
}
