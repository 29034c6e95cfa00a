/*
 * Shared base for security requests that POST a JSON body to an endpoint under the base URL.
 * Subclasses supply the endpoint path and fill the body, and every response body is parsed into a
 * SecurityRequestResponse. The URI is built once from getBaseUrl plus getMethodEndpoint and then
 * cached. Result building defers to the parent first and rebuilds the result only for a 404
 * status.
 */
package com.obtebex.cuae.rest.method.plugin.remotedeposit;

import android.content.Context;
import android.util.Log;

import com.obtebex.cuae.model.SecurityRequestResponse;
import com.obtebex.cuae.model.enums.Method;
import com.obtebex.cuae.rest.Request;
import com.obtebex.cuae.rest.Response;
import com.obtebex.cuae.rest.method.AbstractRestMethod;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.util.SharedPreferencesUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URI;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractSecurityRequestMethod extends AbstractRestMethod<SecurityRequestResponse> {

    public static final String TAG = AbstractSecurityRequestMethod.class.getSimpleName();

    private URI uri;

    public AbstractSecurityRequestMethod(Context context, SharedPreferencesUtil sharedPreferencesUtil) {
        super(context, sharedPreferencesUtil);
    }

    @Override
    protected URI getURI() {
        if (uri == null) {
            uri = URI.create(getBaseUrl() + getMethodEndpoint());
        }
        return uri;
    }

    @Override
    protected Request buildRequest() throws JSONException, IOException {
        // The body is rebuilt from addBodyContent each time a request is built, and no headers are
        // passed.
        return new Request(Method.POST, getURI(), null, getBody());
    }

    @Override
    protected final SecurityRequestResponse parseResponseBody(String responseBody) throws Exception {

        return new SecurityRequestResponse(new JSONObject(responseBody));
    }

    /**
     * Build the security-request result. On a 404 response the body is still parsed, so the result carries an
     *  entity.
     */
    @Override
    protected RestMethodResult<SecurityRequestResponse> buildResult(Response response) {
        RestMethodResult<SecurityRequestResponse> result = super.buildResult(response);

        int httpStatus = response.status;

        if (httpStatus == HttpURLConnection.HTTP_NOT_FOUND) {

            // The message stays empty when parsing succeeds, so a parsed 404 result carries an
            // entity and an empty message. On failure the entity stays null and the message is the
            // exception's.
            String errorMessage = "";
            SecurityRequestResponse entity = null;

            // Attempt to parse the entity
            try {
                // Decoding errors, a null body and malformed JSON are all caught below rather than
                // thrown out of buildResult.
                entity = parseResponseBody(new String(response.body, "UTF-8"));

            } catch (Exception e) {
                errorMessage = e.getMessage();

                Log.e(TAG, Log.getStackTraceString(e));
            }
            result = new RestMethodResult<>(httpStatus, errorMessage, entity);
        }
        return result;
    }

    /**
     * Request body content should be added to the specified JSONObject.
     */
    protected abstract void addBodyContent(JSONObject json) throws JSONException;

    /**
     * Method endpoint for the specific request.
     */
    protected abstract String getMethodEndpoint();

    private final byte[] getBody() throws JSONException {

        JSONObject paramsJson = new JSONObject();
        addBodyContent(paramsJson);
        return paramsJson.toString().getBytes();
    }
}
