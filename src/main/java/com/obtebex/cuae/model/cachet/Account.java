/*
 * Maps one remote-deposit account to and from the service's JSON, using the same three key names
 * in both directions, so an Account read from JSON and written back keeps the same keys.
 */
package com.obtebex.cuae.model.cachet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A member's account known to the remote-deposit service.
 */
public class Account {

    public static final String TAG = Account.class.getSimpleName();

    private static final String KEY_ACCOUNT_NUMBER = "AccountNumber";
    private static final String KEY_ACCOUNT_TYPE = "AccountType";
    private static final String KEY_NICKNAME = "Nickname";

    private String accountNumber;
    private String accountType;
    private String nickname;

    public Account(String accountNumber, String accountType, String nickname) {
        this.accountNumber = accountNumber;
        this.accountType = accountType;
        this.nickname = nickname;
    }

    public Account(JSONObject object) throws JSONException {
        // AccountNumber is required and throws JSONException when missing; AccountType and
        // Nickname fall back to null when absent.
        this(object.getString(KEY_ACCOUNT_NUMBER), object.optString(KEY_ACCOUNT_TYPE, null),
                object.optString(KEY_NICKNAME, null));
    }

    public JSONObject toJSONObject() throws JSONException {
        JSONObject json = new JSONObject();
        // put with a null value removes the key, so a null type or nickname is left out of the
        // output instead of being written as JSON null.
        json.put(KEY_ACCOUNT_NUMBER, accountNumber);
        json.put(KEY_ACCOUNT_TYPE, accountType);
        json.put(KEY_NICKNAME, nickname);
        return json;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getNickname() {
        return nickname;
    }
}
