/*
 * Builds one deposit-history entry from the service's JSON through the fromJson factory, which
 * writes the fields directly. Id is the only key whose absence throws, and the status stays raw
 * text to be mapped by TransactionStatus.fromString.
 */
package com.obtebex.cuae.model.cachet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A check deposit in the remote-deposit history.
 */
public class Transaction {

    public static final String TAG = Transaction.class.getSimpleName();

    private long id;
    private String account;
    private double amount;
    private String status;
    private String dateCreated;
    private String memo;

    /**
     * Id is required; the other keys are optional.
     */
    public static Transaction fromJson(JSONObject object) throws JSONException {
        Transaction transaction = new Transaction();
        transaction.id = object.getLong("Id");
        transaction.account = object.optString("Account", null);
        // A missing Amount reads as 0, which looks the same as a deposit of zero.
        transaction.amount = object.optDouble("Amount", 0);
        transaction.status = object.optString("Status", null);
        transaction.dateCreated = object.optString("DateCreated", null);
        transaction.memo = object.optString("Memo", null);
        return transaction;
    }

    /**
     * The status text, read with {@link TransactionStatus#fromString}.
     */
    public String summaryStatus() {
        // May be null when Status was absent, and fromString turns null into UNKNOWN; a value such
        // as "Accepted" gives ACCEPTED.
        return status;
    }

    public long getId() {
        return id;
    }

    public String getAccount() {
        return account;
    }

    public double getAmount() {
        return amount;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public String getMemo() {
        return memo;
    }
}
