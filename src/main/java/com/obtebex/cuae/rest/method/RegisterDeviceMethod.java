/*
 * Registers this device with the backend by POSTing its DeviceInfo as JSON, wrapped under a
 * "device" key, to the /devices path of the base url. AbstractRestMethod.execute calls
 * buildRequest, sends the request, then calls this class's buildResult. That method first runs the
 * shared decoding and parsing through super and then rewrites a successful 201 response.
 */
package com.obtebex.cuae.rest.method;

import android.content.Context;
import android.util.Log;

import com.obtebex.cuae.analytics.DeviceInfo;
import com.obtebex.cuae.model.DeviceResponse;
import com.obtebex.cuae.model.enums.Method;
import com.obtebex.cuae.rest.Request;
import com.obtebex.cuae.rest.Response;
import com.obtebex.cuae.util.SharedPreferencesUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URI;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterDeviceMethod extends AbstractRestMethod<DeviceResponse> {

    public static final String TAG = RegisterDeviceMethod.class.getSimpleName();

    /**
     * Basic info about the device to register with the server.
     */
    private DeviceInfo deviceInfo;

    public RegisterDeviceMethod(Context context, SharedPreferencesUtil prefs, DeviceInfo deviceInfo) {
        super(context, prefs);
        this.deviceInfo = deviceInfo;
    }

    @Override
    protected URI getURI() {
        return URI.create(getBaseUrl()+"/devices");
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected Request buildRequest() throws JSONException, IOException {
        // The null headers argument leaves header setup to the base class, which adds the JSON and
        // identity headers after buildRequest returns.
        return new Request(Method.POST, getURI(), null, getBody());
    }

    private byte[] getBody() throws JSONException {
        JSONObject json = new JSONObject();
        // A null deviceInfo throws here, and execute turns that exception into a 506 result
        // without sending anything.
        json.put("device", deviceInfo.toJson());
        return json.toString().getBytes();
    }

    @Override
    protected RestMethodResult<DeviceResponse> buildResult(Response response) {
        Log.e(TAG, "RegisterDeviceMethod -> buildResult -> init");
        RestMethodResult<DeviceResponse> result = super.buildResult(response);
        Log.e(TAG, "RegisterDeviceMethod -> buildResult -> response "+response);
        Log.e(TAG, "RegisterDeviceMethod -> buildResult -> status "+response.status);
        // A 201 whose body failed to parse, which buildResult turned into 506, stays that error.
        if(response.status == HttpURLConnection.HTTP_CREATED && result.success()) {
            // A 201 CREATED response is reported as an already registered device,
            // always with a resource.
            DeviceResponse resource;
            if(result.getResource() != null) {
                resource = result.getResource();
            } else {
                resource = new DeviceResponse();
            }

            // The replaced result keeps status 201 but carries this fixed message in place of the
            // empty error message that super.buildResult sets on success.
            result = new RestMethodResult<>(response.status, "Device already registered", resource);
        }

        return result;
    }

    @Override
    protected DeviceResponse parseResponseBody(String jsonString) throws Exception {
        // Any non-JSON body, including an empty one, throws JSONException, which super.buildResult
        // reports as 506 with the exception message.
        return new DeviceResponse(new JSONObject(jsonString));
    }

}
