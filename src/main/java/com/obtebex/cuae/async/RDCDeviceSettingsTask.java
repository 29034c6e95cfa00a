/*
 * Background task that takes no arguments and fetches the remote deposit device settings for the
 * credentials given at construction. It returns the plugin service's RestMethodResult holding a
 * DeviceSettingsEntity.
 */
package com.obtebex.cuae.async;

import android.content.Context;

import com.obtebex.cuae.db.creditunion.rdc.DeviceSettingsEntity;
import com.obtebex.cuae.model.cachet.UserCredentials;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.webservice.PluginWebService;

public class RDCDeviceSettingsTask extends BasePluginTask<Void, Void, DeviceSettingsEntity> {

    public static final String TAG = RDCDeviceSettingsTask.class.getSimpleName();

    /**
     * The only input to the request besides the context; it is set in the constructor.
     */
    private UserCredentials userCredentials;

    public RDCDeviceSettingsTask(Context context, PluginWebService pluginService, UserCredentials userCredentials) {
        super(context, pluginService);

        setUserCredentials(userCredentials);
    }

    @Override
    protected RestMethodResult<DeviceSettingsEntity> doInBackground(Void... params) {
        // Any arguments passed to execute are ignored; the request depends only on the context and
        // the stored credentials.
        return getPluginService().fetchDeviceSettings(getContext(), getUserCredentials());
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
        // Protected so subclasses can replace the credentials before execute.
        this.userCredentials = userCredentials;
    }
}
