package com.obtebex.cuae.rest.method.cachet;

import android.content.Context;

import com.obtebex.cuae.dagger.ComponentHolder;
import com.obtebex.cuae.model.cachet.CheckDeposit;
import com.obtebex.cuae.model.cachet.Transaction;
import com.obtebex.cuae.model.cachet.UserCredentials;
import com.obtebex.cuae.model.enums.Method;
import com.obtebex.cuae.rest.Request;
import com.obtebex.cuae.util.SharedPreferencesUtil;

import java.net.URI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Deposits a check with a POST to /transactions; the reply is the new transaction.
 */
public class CheckDepositMethod extends AbstractCachetRestMethod<Transaction> {

    /**
     * The Tag.
     */
    public static final String TAG = CheckDepositMethod.class.getSimpleName();
    // Methods
    private static final String METHOD_TRANSACTIONS = "/transactions";
    private CheckDeposit checkDeposit;
    // Lazy Loaded fields
    private URI uri;

    /**
     * Instantiates a new check deposit method.
     *
     * @param context      the context
     * @param sharedPrefs  The SharedPreferencesUtil instance.
     * @param credentials  The credentials used to authenticate with the Cachet API
     * @param checkDeposit The check to deposit.
     */
    public CheckDepositMethod(final Context context,
                              final SharedPreferencesUtil sharedPrefs,
                              final UserCredentials credentials,
                              final CheckDeposit checkDeposit) {
        super(context, sharedPrefs, credentials);
        this.checkDeposit = checkDeposit;
    }

    @Override
    protected void injectDependencies() {
        ComponentHolder.getInstance().getApplicationComponent().inject(this);
    }

    @Override
    protected URI getURI() {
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
        return new Request(Method.POST, getURI(), null, checkDeposit.toJSONObject().toString().getBytes());
    }

    @Override
    protected Transaction parseResponseBody(String body) throws Exception {
        return Transaction.fromJson(new JSONObject(body));
    }
}
