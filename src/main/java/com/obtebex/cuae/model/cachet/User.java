/*
 * Carries a remote-deposit user in both directions. The six-argument constructor builds a user for
 * sign-up, getJSONString serializes it together with its accounts, and the JSON constructor reads
 * one back from the service. The password only comes from the constructor argument, so a User
 * built from JSON has a null password and its serialized form has no Password key. Accounts go
 * through Account's own JSON methods, so Account's key rules apply here too.
 */
package com.obtebex.cuae.model.cachet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A remote-deposit user: sign-in name, password (only sent, never received), contact and accounts.
 */
public class User {

    public static final String TAG = User.class.getSimpleName();

    private static final String KEY_USERNAME = "Username";
    private static final String KEY_PASSWORD = "Password";
    private static final String KEY_EMAIL = "Email";
    private static final String KEY_FIRST_NAME = "FirstName";
    private static final String KEY_LAST_NAME = "LastName";
    private static final String KEY_ACCOUNTS = "Accounts";

    private String username;
    private String password;
    private String email;
    private String firstName;
    private String lastName;
    /**
     * Starts empty so the JSON constructor can append to it; the other constructor replaces it
     * with the caller's list, which this object then shares.
     */
    private List<Account> accounts = new ArrayList<>();

    public User(String username, String password, String email, String firstName, String lastName,
                List<Account> accounts) {
        this.username = username;
        this.password = password;
        this.email = email;
        this.firstName = firstName;
        this.lastName = lastName;
        this.accounts = accounts;
    }

    public User(JSONObject object) throws JSONException {
        username = object.getString(KEY_USERNAME);
        email = object.optString(KEY_EMAIL, null);
        firstName = object.optString(KEY_FIRST_NAME, null);
        lastName = object.optString(KEY_LAST_NAME, null);
        JSONArray array = object.optJSONArray(KEY_ACCOUNTS);
        // A missing Accounts key gives a null array and leaves the list empty; each element must
        // be an object with an AccountNumber, or Account throws.
        for (int i = 0; array != null && i < array.length(); i++) {
            accounts.add(new Account(array.getJSONObject(i)));
        }
    }

    /**
     * The user as the sign-up call sends it; a null value leaves its key out.
     */
    public String getJSONString() throws JSONException {
        JSONObject json = new JSONObject();
        json.put(KEY_USERNAME, username);
        json.put(KEY_PASSWORD, password);
        json.put(KEY_EMAIL, email);
        json.put(KEY_FIRST_NAME, firstName);
        json.put(KEY_LAST_NAME, lastName);
        JSONArray array = new JSONArray();
        for (Account account : accounts) {
            array.put(account.toJSONObject());
        }
        // Accounts is always written, as an empty array when there are none.
        json.put(KEY_ACCOUNTS, array);
        return json.toString();
    }

    public String getUsername() {
        return username;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public List<Account> getAccounts() {
        // Returns the live list, so a caller's additions change what getJSONString sends.
        return accounts;
    }
}
