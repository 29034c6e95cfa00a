package com.obtebex.cuae.model.cachet;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A check to deposit: the account number, the amount and the photos of both sides.
 */
public class CheckDeposit {

    public static final String TAG = CheckDeposit.class.getSimpleName();

    private String account;
    private double amount;
    private byte[] frontImage;
    private byte[] backImage;

    public CheckDeposit(String account, double amount, byte[] frontImage, byte[] backImage) {
        this.account = account;
        this.amount = amount;
        this.frontImage = frontImage;
        this.backImage = backImage;
    }

    /**
     * The deposit as the service takes it, with both images in base64.
     */
    public JSONObject toJSONObject() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("Account", account);
        json.put("Amount", amount);
        json.put("FrontImage", Base64.encodeToString(frontImage, Base64.NO_WRAP));
        json.put("BackImage", Base64.encodeToString(backImage, Base64.NO_WRAP));
        return json;
    }

    public String getAccount() {
        return account;
    }

    public double getAmount() {
        return amount;
    }
}
