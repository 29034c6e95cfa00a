package com.obtebex.cuae.rest.method;

import android.content.Context;
import android.util.Log;

import com.obtebex.cuae.R;
import com.obtebex.cuae.rest.DefaultRestClient;
import com.obtebex.cuae.rest.Request;
import com.obtebex.cuae.rest.Response;
import com.obtebex.cuae.rest.RestClient;
import com.obtebex.cuae.util.NetworkUtil;
import com.obtebex.cuae.util.SharedPreferencesUtil;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * An abstract {@link com.obtebex.cuae.rest.method.RestMethod} implementation.  Override the {@link #getURI} method to provide
 * the URI for your particular {@link com.obtebex.cuae.rest.Request} and override {@link #parseResponseBody} to
 * parse the body of the successful {@link com.obtebex.cuae.rest.Response}.
 *
 * @param <T> the type of the result in the {@link com.obtebex.cuae.rest.method.RestMethodResult} when
 *            a successful {@link com.obtebex.cuae.rest.Response} is received.
 */
public abstract class AbstractRestMethod<T> implements RestMethod<T> {

    private static final String TAG = AbstractRestMethod.class.getSimpleName();
    public static final String DEFAULT_ENCODING = "UTF-8";
    public static final String PATH_ORGANIZATION_PLUGINS = "/organization_plugins";
    /**
     * These codes are produced locally, not by the server. A server returning 506 or 507 would
     * look the same to callers.
     */
    public static final int HTTP_ERROR_UNKNOWN = 506;
    public static final int HTTP_ERROR_NO_CONNECTION = 507;
    
    /**
     * By default Json headers are added to all requests; subclasses can disable that.
     */
    private boolean addJsonHeaders = true;
    
    private Context context;
    private NetworkUtil networkUtil;
    private RestClient restClient;
    private SharedPreferencesUtil prefs;

    public AbstractRestMethod(Context context, SharedPreferencesUtil prefs) {
        // Only the application context is kept, so a method does not hold on to an Activity. The
        // given context must not be null.
        this.context = context.getApplicationContext();
        setPrefs(prefs);
    }
    
    /**
     * @see com.obtebex.cuae.rest.method.RestMethod#execute()
     */
    @Override
    public RestMethodResult<T> execute() {

        // We won't even try if there is no connection
        if(!getNetworkUtil().isNetworkConnected(getContext())) {
            // Nothing is built or sent in this case, and the resource is null.
            return new RestMethodResult<>(HTTP_ERROR_NO_CONNECTION, "No connection found", null);
        }

        Request request;

        // Errors are caught as well as exceptions. Any failure to build the request becomes a 506
        // result carrying its message, which may be null.
        try {
            request = buildRequest();
        } catch (Exception e) {
            Log.d(TAG, e.getMessage(), e);
            return new RestMethodResult<>(HTTP_ERROR_UNKNOWN, e.getMessage(), null);
        } catch (Error e) {
            Log.e(TAG, e.getMessage(), e);
            return new RestMethodResult<>(HTTP_ERROR_UNKNOWN, e.getMessage(), null);
        }

        // Headers are added after buildRequest, on top of any headers the subclass put on the
        // request.
        if(isAddJsonHeaders()) {
            addHeaders(request);
        }

        Response response = doRequest(request);
        return buildResult(response);
    }
    
    /**
     * Content-Type and Accept are sent for every method, including requests without a body.
     */
    private void addHeaders(Request request) {
        // Headers are only added to an existing request
        if(request != null) {
            ArrayList<String> headerValue = new ArrayList<>();

            // Formats style
            headerValue.add("application/json");
            request.addHeader("Content-Type", headerValue);

            // Format type and version
            headerValue = new ArrayList<>();
            headerValue.add("application/vnd.cumobile.v1");
            request.addHeader("Accept", headerValue);

            String username = getPrefs().getUsername();
            // Username
            // Not Logged In
            if(username == null) {
                headerValue = new ArrayList<>();
                headerValue.add(getContext().getString(R.string.organization_id));
                request.addHeader("Organization-Identifier", headerValue);
            } else {
                headerValue = new ArrayList<>();
                headerValue.add(username);
                request.addHeader("Username", headerValue);
            }
        }
    }

    /**
     * Returns the base url of the backend server.
     *
     * @return the base url of the backend server.
     */
    protected String getBaseUrl() {
        return getContext().getString(R.string.base_url);
    }

    /**
     * Returns the {@link android.content.Context} of this object.
     *
     * @return the {@link android.content.Context} of this object.
     */
    protected Context getContext() {
        return context;
    }

    /**
     * Builds a {@link com.obtebex.cuae.rest.method.RestMethodResult} from the given
     * {@link com.obtebex.cuae.rest.Response}.
     *
     * @param response the {@link com.obtebex.cuae.rest.Response} that will be parsed.
     * @return a {@link com.obtebex.cuae.rest.method.RestMethodResult} from the given
     * {@link com.obtebex.cuae.rest.Response}.
     */
    protected RestMethodResult<T> buildResult(Response response) {
        // A 2xx status fills the resource and leaves the message empty. Any other status,
        // including the local -1 and 408, goes to parseErrorBody with a null resource.
        int responseCode = response.status;
        T resource = null;
        String errorMessage = "";

        try {
            String encoding = getCharacterEncoding(response.headers);
            String responseBodyString = new String(response.body, encoding);

            logResponse(responseCode, responseBodyString);

            if (responseCode >= 200 && responseCode < 300) {
                resource = parseResponseBody(responseBodyString);
            } else {
                errorMessage = parseErrorBody(responseBodyString);
            }
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
            responseCode = HTTP_ERROR_UNKNOWN;
            errorMessage = e.getMessage();
        }

        return new RestMethodResult<>(responseCode, errorMessage, resource);
    }

    /**
     * Returns the character encoding for the given response headers; currently always {@link #DEFAULT_ENCODING}.
     *
     * @param headers the response headers.
     * @return the character encoding used to decode the response body.
     */
    private String getCharacterEncoding(Map<String, List<String>> headers) {
        // The headers are not read, so bodies are always decoded as UTF-8.
        return DEFAULT_ENCODING;
    }

    /**
     * Returns the actual {@link com.obtebex.cuae.rest.Request} to be made to the server.
     *
     * @return the actual {@link com.obtebex.cuae.rest.Request} to be made to the server.
     */
    protected abstract Request buildRequest() throws JSONException, IOException;

    /**
     * Returns the URI endpoint of the {@link com.obtebex.cuae.rest.Request} to be made to the server.
     *
     * @return the URI endpoint of the {@link com.obtebex.cuae.rest.Request} to be made to the server.
     */
    protected abstract URI getURI();

    /**
     * Implement this method to return an instance of {@link T} from the given
     * {@link Response}.
     *
     * @param jsonString the {@link String} format of the response body.
     * @return an instance of {@link T} from the given {@link Response}.
     * @throws Exception the same kind of {@link Exception Throwable} encountered while
     *        trying to parse the json String into an instance of {@link T}.
     */
    protected abstract T parseResponseBody(String jsonString) throws Exception;

    /**
     * Parse error json and return a string representation of that error.
     * @param errorBody the body of the unsuccessful response.
     * @return the error message; empty by default.
     */
    protected String parseErrorBody(String errorBody) throws Exception {
        return "";
    }

    /**
     * Returns a {@link String} that identifies this class in the device log.
     *
     * @return a {@link String} that identifies this class in the device log.
     */
    protected abstract String getLogTag();

    /**
     * Returns the final {@link com.obtebex.cuae.rest.Response} that was received from the server.
     *
     * @param request the {@link com.obtebex.cuae.rest.Request} to be executed.
     * @return the final {@link com.obtebex.cuae.rest.Response} that was received from the server.
     */
    protected Response doRequest(Request request) {
        logRequest(request);
        // The client is created lazily. Without setRestClient this is a DefaultRestClient, which
        // supplies no credentials.
        return getRestClient().execute(request);
    }

    /**
     * Returns the {@link com.obtebex.cuae.util.NetworkUtil} for this object.
     *
     * @return the {@link com.obtebex.cuae.util.NetworkUtil} for this object.
     */
    private NetworkUtil getNetworkUtil() {
        // Created on first use unless one was injected through setNetworkUtil.
        if(networkUtil == null) {
            networkUtil = new NetworkUtil();
        }

        return networkUtil;
    }

    /**
     * Sets the {@link com.obtebex.cuae.util.NetworkUtil} for this object.
     *
     * @param networkUtil the {@link com.obtebex.cuae.util.NetworkUtil} for this object.
     */
    public void setNetworkUtil(NetworkUtil networkUtil) {
        this.networkUtil = networkUtil;
    }

    /**
     * Returns the {@link com.obtebex.cuae.rest.RestClient} that will make the API call.
     *
     * @return the {@link com.obtebex.cuae.rest.RestClient} that will make the API call.
     */
    private RestClient getRestClient() {
        if(restClient == null) {
            restClient = new DefaultRestClient();
        }

        return restClient;
    }

    /**
     * Sets the {@link com.obtebex.cuae.rest.RestClient} that will make the API call.
     *
     * @param restClient the {@link com.obtebex.cuae.rest.RestClient} that will make the API call.
     */
    public void setRestClient(RestClient restClient) {
        this.restClient = restClient;
    }

    /**
     * Logs URI of the given request.
     *
     * @param request the {@link com.obtebex.cuae.rest.Request} that will be logged.
     */
    private void logRequest(Request request) {
        Log.d(getLogTag(), "Request: " + request.getMethod().toString() + " " + request.getRequestUri().toASCIIString());
    }

    /**
     * Logs status code and body of the given {@link com.obtebex.cuae.rest.Response}.
     *
     * @param statusCode the status code of the {@link com.obtebex.cuae.rest.Response}
     *                   that will be logged.
     * @param responseString the {@link String} representation of the
     *                       {@link com.obtebex.cuae.rest.Response} body.
     */
    protected void logResponse(int statusCode, String responseString) {
        largeLog(getLogTag(), "Response: status '" + statusCode + "' body '" + responseString + "'.");
    }

    /**
     * Provides a simple way to prevent large messages from getting cut off in the logcat output.
     * @param tag the log tag.
     * @param message Message to be logged.
     */
    protected static void largeLog(String tag, String message) {
        // Logcat cuts off longer entries, so the message is logged in 4000-character pieces. For
        // example, 9000 characters are logged as 4000, 4000 and 1000.
        if (message.length() > 4000) {
            Log.d(tag, message.substring(0, 4000));
            largeLog(tag, message.substring(4000));
        } else {
            Log.d(tag, message);
        }
    }
    
    protected SharedPreferencesUtil getPrefs() {
        return prefs;
    }

    void setPrefs(SharedPreferencesUtil prefs) {
        this.prefs = prefs;
    }
    
    protected boolean isAddJsonHeaders() {
        return addJsonHeaders;
    }

    protected void setAddJsonHeaders(boolean addJson) {
        this.addJsonHeaders = addJson;
    }
}
