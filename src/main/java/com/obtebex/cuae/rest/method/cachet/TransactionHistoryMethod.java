/*
 * Fetches the user's transactions with a GET to the Cachet server and maps the reply's
 * "Transactions" array into a list. The superclass constructor runs injectDependencies, stores the
 * credentials and creates the CachetRestClient. getBaseUrl then takes the injected RDCProcessor's
 * server value and applies the https scheme, and getURI appends the transactions path.
 */
package com.obtebex.cuae.rest.method.cachet;

import android.content.Context;

import com.obtebex.cuae.dagger.ComponentHolder;
import com.obtebex.cuae.model.cachet.Transaction;
import com.obtebex.cuae.model.cachet.UserCredentials;
import com.obtebex.cuae.model.enums.Method;
import com.obtebex.cuae.rest.Request;
import com.obtebex.cuae.util.SerializationUtil;
import com.obtebex.cuae.util.SharedPreferencesUtil;

import java.net.URI;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets the user's transaction history.
 */
public class TransactionHistoryMethod extends AbstractCachetRestMethod<List<Transaction>> {

    /**
     * The Tag.
     */
    public static final String TAG = TransactionHistoryMethod.class.getSimpleName();

    // Keys
    private static final String KEY_TRANSACTIONS = "Transactions";

    // Methods
    private static final String METHOD_TRANSACTIONS = "/transactions";

    // Lazy Loaded fields
    private URI uri;

    /**
     * Instantiates a new transaction history method.
     *
     * @param context     the context
     * @param sharedPrefs The SharedPreferencesUtil instance.
     * @param credentials The credentials used to authenticate with the Cachet API
     */
    public TransactionHistoryMethod(final Context context,
                                    final SharedPreferencesUtil sharedPrefs,
                                    final UserCredentials credentials) {
        super(context, sharedPrefs, credentials);
    }

    @Override
    protected void injectDependencies() {
        // Called from the superclass constructor before this class's field initializers run, so it
        // may rely only on static state. It fills rdcProcessor; without it, getBaseUrl hits a
        // NullPointerException.
        ComponentHolder.getInstance().getApplicationComponent().inject(this);
    }

    @Override
    protected URI getURI() {
        // The transactions endpoint
        if (uri == null) {
            uri = URI.create(getBaseUrl() + METHOD_TRANSACTIONS);
        }

        return uri;
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected Request buildRequest() throws JSONException {
        return new Request(Method.GET, getURI(), null, null);
    }

    @Override
    protected List<Transaction> parseResponseBody(String body) throws Exception {
        // Return list of transactions
        final JSONObject jsonBody = new JSONObject(body);
        // Throws JSONException if the key is missing or is not an array, which aborts parsing
        // instead of returning an empty list.
        final JSONArray transactionsArray = jsonBody.getJSONArray(KEY_TRANSACTIONS);
        // Each array element is converted by Transaction::fromJson.
        return SerializationUtil.deserializeListFromJsonArray(transactionsArray, Transaction::fromJson);
    }
}
