package com.obtebex.cuae.rest;

import com.obtebex.cuae.model.cachet.UserCredentials;

import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A {@link com.obtebex.cuae.rest.DefaultRestClient} whose {@link java.net.Authenticator} answers the authentication
 * challenge with a {@link java.net.PasswordAuthentication} built from the
 * {@link com.obtebex.cuae.model.cachet.UserCredentials} given to this client.
 */
public class CachetRestClient extends DefaultRestClient {

    public static final String TAG = CachetRestClient.class.getSimpleName();
    /**
     * The counter is never reset, so one client instance answers at most one authentication
     * challenge. After that the authenticator returns null and the connection gives up instead of
     * retrying the same credentials.
     */
    private static final int MAX_AUTH_ATTEMPTS = 1;

    /**
     * Counts how often the {@link com.obtebex.cuae.model.cachet.UserCredentials} were handed to the
     * {@link java.net.Authenticator}, so that they are offered only once and invalid credentials are not retried.
     */
    private AtomicInteger authAttempts;
    private UserCredentials userCredentials;
    private PasswordAuthentication passwordAuthentication;
    /**
     * The host of the request this client runs. Only a challenge from that server is answered.
     */
    private String requestHost;

    /**
     * Null credentials are rejected here. The PasswordAuthentication is built once from them, so a
     * later setUserCredentials call does not change what the authenticator offers.
     */
    public CachetRestClient(UserCredentials userCredentials) {
        if(userCredentials == null) {
            throw new IllegalArgumentException("User credentials cannot be null");
        }

        setUserCredentials(userCredentials);
        setAuthAttempts(new AtomicInteger(0));
        setPasswordAuthentication(new PasswordAuthentication(userCredentials.getUsername(), userCredentials.getPassword()));
    }

    @Override
    public Response execute(Request request) {
        requestHost = request.getRequestUri().getHost();
        return super.execute(request);
    }

    @Override
    protected void setAuthenticator() {
        // Authenticator.setDefault is process-wide. The last client to run execute decides which
        // authenticator every connection asks, and this one answers only its own server.
        Authenticator.setDefault(new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                if(getRequestorType() == RequestorType.SERVER && requestHost.equalsIgnoreCase(getRequestingHost())
                        && getAuthAttempts().get() < MAX_AUTH_ATTEMPTS) {
                    getAuthAttempts().incrementAndGet();
                    return CachetRestClient.this.getPasswordAuthentication();
                }

                // Returning null declines the challenge, as it does for a proxy or any other host.
                return null;
            }
        });
    }

    public UserCredentials getUserCredentials() {
        return userCredentials;
    }

    public void setUserCredentials(UserCredentials userCredentials) {
        this.userCredentials = userCredentials;
    }

    private AtomicInteger getAuthAttempts() {
        return authAttempts;
    }

    private void setAuthAttempts(AtomicInteger authAttempts) {
        this.authAttempts = authAttempts;
    }

    private PasswordAuthentication getPasswordAuthentication() {
        return passwordAuthentication;
    }

    private void setPasswordAuthentication(PasswordAuthentication passwordAuthentication) {
        this.passwordAuthentication = passwordAuthentication;
    }

}
