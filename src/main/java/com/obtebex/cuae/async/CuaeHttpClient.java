/*
 * Sends one HTTP request per execute call and returns its status code and raw body bytes as a
 * CuaeHttpResponse. addHeaders sets fixed content headers plus one identity header: Username when
 * SharedPreferencesUtil holds a username, or else the organization id string resource.
 * MalformedURLException and IOException are logged, not thrown, and the connection is disconnected
 * in every case. Only a null URL raises an exception. The preferences are injected in the
 * constructor, so they are set before execute reads them.
 */
package com.obtebex.cuae.async;

import android.content.Context;
import android.util.Log;

import com.obtebex.cuae.R;
import com.obtebex.cuae.dagger.ComponentHolder;
import com.obtebex.cuae.util.SharedPreferencesUtil;
import com.obtebex.cuae.util.UrlConnectionUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.inject.Inject;

public class CuaeHttpClient {

    public static final String TAG = CuaeHttpClient.class.getSimpleName();

    private Context context;

    @Inject
    SharedPreferencesUtil prefs;

    public CuaeHttpClient(Context context) {
        setContext(context);
        ComponentHolder.getInstance().getApplicationComponent().inject(this);
    }

    public CuaeHttpResponse execute(URL url) {

        HttpURLConnection con = null;
        // Stays -1, and the body stays null, when the connection fails before a status is read;
        // for example, an IOException from openConnection yields (-1, null), while a failure while
        // reading the body yields (real status, null).
        int statusCode = -1;
        byte[] responseContent = null;

        if (url != null) {

            try {

                Log.d(TAG, "Sending username retrieval request.");
                con = (HttpURLConnection) url.openConnection();
                addHeaders(con);
                // No request body is written; with no method set, HttpURLConnection sends the
                // request as a GET.
                con.setDoOutput(false);
                statusCode = con.getResponseCode();
                Log.d(TAG, "Status: " + statusCode);
                responseContent = UrlConnectionUtil.getConnectionContent(con);

            } catch (MalformedURLException e) {
                Log.e(TAG, e.getMessage(), e);
            } catch (IOException e) {
                Log.e(TAG, e.getMessage(), e);
            } finally {
                // Runs on success and on failure, so each call releases its own connection.
                if (con != null) {
                    con.disconnect();
                }
            }

        } else {
            // Unlike the I/O errors, a missing URL is thrown to the caller rather than mapped to
            // status -1.
            throw new IllegalStateException("Must supply an URL when executing this client");
        }

        return new CuaeHttpResponse(statusCode, responseContent);
    }

    protected void addHeaders(HttpURLConnection connection) {
        // setRequestProperty replaces any earlier Accept-Encoding value, while the
        // addRequestProperty calls below append; "identity" asks the server not to compress the
        // body.
        connection.setRequestProperty("Accept-Encoding", "identity");
        connection.addRequestProperty("Content-Type", "application/json");
        connection.addRequestProperty("Accept", "application/vnd.cumobile.v1");

        // The stored username decides the identity header: only one of Username or
        // Organization-Identifier is ever sent on a request.
        String username = getPrefs().getUsername();
        if (username == null) {
            connection.addRequestProperty("Organization-Identifier", getContext().getString(R.string.organization_id));
        } else {
            connection.addRequestProperty("Username", username);
        }
    }

    /**
     * @return the context
     */
    public Context getContext() {
        return context;
    }

    /**
     * Immutable pair of status and body; the body array is returned exactly as stored, without
     * copying, and is null when no content was read.
     */
    public static class CuaeHttpResponse {

        private int status;
        private byte[] body;

        public CuaeHttpResponse(int status, byte[] body) {
            this.status = status;
            this.body = body;
        }

        public int getStatus() {
            return status;
        }

        public byte[] getBody() {
            return body;
        }
    }

    /**
     * @param context the context to set
     */
    private void setContext(Context context) {
        this.context = context;
    }

    /**
     * @return the prefs
     */
    public SharedPreferencesUtil getPrefs() {
        return prefs;
    }

}
