/*
 * Sends one HTTP request through HttpURLConnection and turns I/O failures into a Response rather
 * than an exception. execute first installs the process-wide Authenticator through the overridable
 * setAuthenticator hook, then opens the connection, copies the request headers, writes a body for
 * PUT and POST, and reads the status, header fields and content. On a caught failure it falls back
 * to a Response with empty headers and an empty body whose status is -1, or 408 for a socket
 * timeout. The connection is disconnected on every path.
 */
package com.obtebex.cuae.rest;

import android.util.Log;

import com.obtebex.cuae.model.enums.Method;
import com.obtebex.cuae.util.UrlConnectionUtil;

import java.io.IOException;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.PasswordAuthentication;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.List;

/**
 * This is the default implementation of the {@link RestClient} interface. This implementation uses a
 * {@link HttpURLConnection} to make the actual request.
 */
public class DefaultRestClient implements RestClient {

    private static final String TAG = DefaultRestClient.class.getSimpleName();
    /**
     * Both timeouts are in milliseconds: 20 s to connect and 40 s between reads. Either one
     * expiring raises SocketTimeoutException, which is reported as status 408.
     */
    private static final int CONNECT_TIMEOUT = 20000;
    private static final int READ_TIMEOUT = 40000;

    @Override
    public Response execute(Request request) {
        Log.e(TAG, "DefaultRestClient -> init");
        Response response = null;
        int status = -1;
        HttpURLConnection connection = null;
        try {
            // Installed before the connection opens so that any 401 challenge on this request is
            // answered by the authenticator this client chose.
            setAuthenticator();
            connection = (HttpURLConnection) request.getRequestUri().toURL().openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            // Identity asks the server for an uncompressed body, so the bytes read back need no
            // decoding.
            connection.setRequestProperty("Accept-Encoding", "identity");

            // Headers must be added before the output stream or the response code is requested.
            // The connection is established at that point, and request properties can no longer
            // change.
            if(request.getHeaders() != null) {
                for(String key : request.getHeaders().keySet()) {
                    List<String> values = request.getHeaders().get(key);

                    for(String value : values) {
                        connection.addRequestProperty(key, value);
                    }
                }
            }

            switch(request.getMethod()) {
                case GET:
                    connection.setDoOutput(false);
                    break;
                case DELETE:
                    connection.setRequestMethod(Method.DELETE.toString());
                    break;
                case PUT:
                    connection.setRequestMethod(Method.PUT.toString());
                    // PUT also writes the body, like POST
                case POST:
                    byte[] body = request.getBody();
                    // POST relies on this call: HttpURLConnection switches a GET to POST once
                    // output is enabled. Only PUT and DELETE set the method explicitly.
                    connection.setDoOutput(true);
                    // A multipart request streams its own payload, and its getBody bytes are not
                    // written. Every other request writes its byte array as is.
                    if (request instanceof MultipartRequest) {
                        MultipartRequest multipartRequest = (MultipartRequest) request;
                        multipartRequest.writePayload(connection.getOutputStream());
                    } else {
                        connection.getOutputStream().write(body);
                    }
                    break;
                default:
                    // Not an IOException, so it escapes execute after the finally block
                    // disconnects.
                    throw new UnsupportedOperationException(request.getMethod().toString());
            }

            // Calling getResponseCode sends the request. Once it returns, status holds the real
            // code, so a later read failure still yields that code with an empty body.
            status = connection.getResponseCode();
            byte[] responseContent = UrlConnectionUtil.getConnectionContent(connection);

            // Keeps the Response body non-null, so callers can always decode it.
            if(responseContent == null) {
                responseContent = new byte[0];
            }

            response = new Response(status, connection.getHeaderFields(), responseContent);
        } catch(SocketTimeoutException e) {
            // Connection time out
            Log.d(TAG, "Connection time out.");
            // Overrides any status already read, so a timeout while reading the body also reports
            // 408.
            status = HttpURLConnection.HTTP_CLIENT_TIMEOUT;
            Log.e(TAG, "DefaultRestClient -> SocketTimeoutException", e);
        } catch(IOException e) {
            Log.d(TAG, Log.getStackTraceString(e));
            Log.e(TAG, "DefaultRestClient -> IOException", e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        if(response == null) {
            response = new Response(status, new HashMap<>(), new byte[0]);
        }

        return response;
    }

    /**
     * By default installs an {@link Authenticator} that supplies no credentials to the auth challenge.
     */
    protected void setAuthenticator() {
        setDefaultAuthenticator();
    }

    private void setDefaultAuthenticator() {
        // Returns null for every challenge, declining it. Being process-wide, it replaces any
        // authenticator an earlier client installed.
        Authenticator.setDefault(new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                return null;
            }
        });
    }

}
