/*
 * Holds the four remote deposit menu button labels, either read from JSON or set one at a time
 * through setters after the no-argument constructor.
 */
package com.obtebex.cuae.model.vocab;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Button texts of the remote deposit menu.
 */
public class RDCMenuVocab {

    private String depositButtonText;
    private String reviewButtonText;
    private String helpButtonText;
    private String accountsButtonText;

    /**
     * Leaves every label null until its setter is called.
     */
    public RDCMenuVocab() {
    }

    /**
     * All four keys are required.
     */
    public RDCMenuVocab(JSONObject object) throws JSONException {
        // The JSON constructor goes through the setters, so any change to a setter also affects
        // objects built from JSON. The first missing key throws JSONException, and the remaining
        // labels are not read.
        setDepositButtonText(object.getString("deposit_button_text"));
        setReviewButtonText(object.getString("review_button_text"));
        setHelpButtonText(object.getString("help_button_text"));
        setAccountsButtonText(object.getString("accounts_button_text"));
    }

    public String getDepositButtonText() {
        return depositButtonText;
    }

    public void setDepositButtonText(String depositButtonText) {
        this.depositButtonText = depositButtonText;
    }

    public String getReviewButtonText() {
        return reviewButtonText;
    }

    public void setReviewButtonText(String reviewButtonText) {
        this.reviewButtonText = reviewButtonText;
    }

    public String getHelpButtonText() {
        return helpButtonText;
    }

    public void setHelpButtonText(String helpButtonText) {
        this.helpButtonText = helpButtonText;
    }

    public String getAccountsButtonText() {
        return accountsButtonText;
    }

    public void setAccountsButtonText(String accountsButtonText) {
        this.accountsButtonText = accountsButtonText;
    }
}
