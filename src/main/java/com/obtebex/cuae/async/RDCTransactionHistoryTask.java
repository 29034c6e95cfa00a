/*
 * Background task that takes no arguments and fetches the transaction list for the credentials
 * given at construction. It returns the plugin service's RestMethodResult holding a list of
 * Transaction.
 */
package com.obtebex.cuae.async;

import android.content.Context;

import com.obtebex.cuae.model.cachet.Transaction;
import com.obtebex.cuae.model.cachet.UserCredentials;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.webservice.PluginWebService;

import java.util.List;

public class RDCTransactionHistoryTask extends BasePluginTask<Void, Void, List<Transaction>> {

    public static final String TAG = RDCTransactionHistoryTask.class.getSimpleName();

    /**
     * Set in the constructor and passed as the only user input to fetchTransactions.
     */
    private UserCredentials userCredentials;

    public RDCTransactionHistoryTask(Context context, PluginWebService pluginService, UserCredentials userCredentials) {
        super(context, pluginService);

        setUserCredentials(userCredentials);
    }

    @Override
    protected RestMethodResult<List<Transaction>> doInBackground(Void... params) {
        // Arguments to execute are ignored; the result depends on the context and the stored
        // credentials.
        return getPluginService().fetchTransactions(getContext(), getUserCredentials());
    }

    /**
     * @return the userCredentials
     */
    protected UserCredentials getUserCredentials() {
        return userCredentials;
    }

    /**
     * @param userCredentials the userCredentials to set
     */
    protected void setUserCredentials(UserCredentials userCredentials) {
        // Protected so subclasses can change which user's history is fetched before execute.
        this.userCredentials = userCredentials;
    }

}
