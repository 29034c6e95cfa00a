/*
 * Holds the name and e-mail address a member typed in, as three strings set in the constructor
 * without checks and never changed, so any of them may be null or empty.
 */
package com.obtebex.cuae.model;

/**
 * The member's name and e-mail address, as entered at the user-data prompt.
 */
public class UserData {

    public static final String TAG = UserData.class.getSimpleName();

    private String firstName;
    private String lastName;
    private String emailAddress;

    public UserData(String firstName, String lastName, String emailAddress) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.emailAddress = emailAddress;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmailAddress() {
        return emailAddress;
    }
}
