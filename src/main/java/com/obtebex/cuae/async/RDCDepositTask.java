/*
 * Background task that deposits a check. It sends the first CheckDeposit passed to execute,
 * together with the credentials given at construction, through the plugin web service and returns
 * the resulting Transaction.
 */
package com.obtebex.cuae.async;

import android.content.Context;

import com.obtebex.cuae.model.cachet.CheckDeposit;
import com.obtebex.cuae.model.cachet.Transaction;
import com.obtebex.cuae.model.cachet.UserCredentials;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.webservice.PluginWebService;

public class RDCDepositTask extends BasePluginTask<CheckDeposit, Void, Transaction> {

    public static final String TAG = RDCDepositTask.class.getSimpleName();

    /**
     * Held from construction; subclasses can read or replace it through the protected accessors.
     */
    private UserCredentials userCredentials;

    public RDCDepositTask(Context context, PluginWebService pluginService, UserCredentials userCredentials) {
        super(context, pluginService);

        setUserCredentials(userCredentials);
    }

    @Override
    protected RestMethodResult<Transaction> doInBackground(CheckDeposit... params) {
        // Reads params[0] with no length check, so execute must be given a CheckDeposit or this
        // throws ArrayIndexOutOfBoundsException.
        return getPluginService().depositCheck(getContext(), getUserCredentials(), params[0]);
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
        // Protected so a subclass can change the credentials before the task runs.
        this.userCredentials = userCredentials;
    }
}
