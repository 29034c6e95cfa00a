package com.obtebex.cuae.rest.method.cachet;

import android.content.Context;

import com.obtebex.cuae.dagger.ComponentHolder;
import com.obtebex.cuae.db.creditunion.rdc.DeviceSettingsEntity;
import com.obtebex.cuae.model.cachet.UserCredentials;
import com.obtebex.cuae.model.enums.Method;
import com.obtebex.cuae.rest.Request;
import com.obtebex.cuae.util.SharedPreferencesUtil;

import java.net.URI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets the organization's device settings.
 */
public class DeviceSettingsMethod extends AbstractCachetRestMethod<DeviceSettingsEntity> {

    /**
     * The Tag.
     */
    public static final String TAG = DeviceSettingsMethod.class.getSimpleName();
    // Methods
    public static final String METHOD_DEVICE_SETTINGS = "/deviceSettings";
    // Lazy Loaded fields
    private URI uri;

    /**
     * Instantiates a new device settings method.
     *
     * @param context     the context
     * @param sharedPrefs The SharedPreferencesUtil instance.
     * @param credentials The credentials used to authenticate with the Cachet API
     */
    public DeviceSettingsMethod(final Context context,
                                final SharedPreferencesUtil sharedPrefs,
                                final UserCredentials credentials) {
        super(context, sharedPrefs, credentials);
    }

    @Override
    protected void injectDependencies() {
        // Runs inside the base constructor, before this class's fields are initialized.
        ComponentHolder.getInstance().getApplicationComponent().inject(this);
    }

    @Override
    protected URI getURI() {
        // The device settings endpoint
        if (uri == null) {
            // Cached after the first call, so the server setting is read once per instance.
            uri = URI.create(getBaseUrl() + METHOD_DEVICE_SETTINGS);
        }

        return uri;
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected Request buildRequest() throws JSONException {
        // A plain GET with no body and default headers.
        return new Request(Method.GET, getURI(), null, null);
    }

    @Override
    protected DeviceSettingsEntity parseResponseBody(String body) throws Exception {
        // Create the device settings entity
        final JSONObject deviceSettingsJson = new JSONObject(body);
        // The entity reads its own fields from the whole response object.
        return new DeviceSettingsEntity(deviceSettingsJson);
    }
}
