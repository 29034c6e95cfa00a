package com.obtebex.cuae.rest.method.cachet;

import android.content.Context;

import com.obtebex.cuae.R;
import com.obtebex.cuae.model.cachet.UserCredentials;
import com.obtebex.cuae.processor.RDCProcessor;
import com.obtebex.cuae.rest.CachetRestClient;
import com.obtebex.cuae.rest.method.AbstractRestMethod;
import com.obtebex.cuae.util.SharedPreferencesUtil;

import java.net.URI;

import javax.inject.Inject;

/**
 * Base for Cachet API calls. The base URL comes from the injected RDCProcessor, and every request
 * goes through a CachetRestClient built from the user's credentials.
 */
public abstract class AbstractCachetRestMethod<T> extends AbstractRestMethod<T> {

    private static final String CACHET_SCHEME = "https://";

    /**
     * The Tag
     */
    public static final String TAG = AbstractCachetRestMethod.class.getSimpleName();

    /**
     * Package-private so dependency injection can set it. It stays null until injectDependencies
     * runs, and getBaseUrl depends on it.
     */
    @Inject
    RDCProcessor rdcProcessor;            // Provides information about the bank
    private UserCredentials userCredentials;    // Provides authentication information

    /**
     * Instantiates a new abstract Rest Method with a {@link CachetRestClient} built from the user credentials
     *
     * @param context             the context
     * @param sharedPrefs         the shared preferences
     * @param credentials         The credentials used to authenticate with the Cachet API
     */
    public AbstractCachetRestMethod(final Context context,
                                    final SharedPreferencesUtil sharedPrefs,
                                    final UserCredentials credentials) {
        // injectDependencies must run before anything reads rdcProcessor. It is called from this
        // constructor, which runs before subclass field initializers, so implementations must not
        // rely on their own fields.
        super(context, sharedPrefs);
        injectDependencies();
        setUserCredentials(credentials);
        // The client is built from the stored credentials, so it must be built after
        // setUserCredentials.
        setRestClient(new CachetRestClient(getUserCredentials()));
    }

    @Override
    protected String getBaseUrl() {
        // The server is read on every call, so a changed server setting applies to new requests.
        // Subclasses cache the full URI after the first call.
        final String cachetServer = getRDCProcessor().getCachetServer();
        return createCachetServerUrl(cachetServer) + getContext().getString(R.string.cachet_mobile_services_api);
    }

    private String createCachetServerUrl(final String hostString) {
        // The Cachet server endpoint may be a fully-formed URL (e.g. "https://www.example.com").
        // It may otherwise be a plain host endpoint without the scheme (e.g. "www.example.com").
        final URI serverUri = URI.create(hostString);
        if (!serverUri.isAbsolute()) {
            // The host endpoint was stored without specifying the scheme, so we should apply the HTTPS scheme.
            return CACHET_SCHEME + hostString;
        } else {
            // The host endpoint was stored as a fully formed URL, so extract the host and any port and apply the HTTPS scheme.
            return CACHET_SCHEME + serverUri.getHost() + (serverUri.getPort() == -1 ? "" : ":" + serverUri.getPort());
        }
    }

    /**
     * Gets user credentials.
     *
     * @return the user credentials
     */
    protected UserCredentials getUserCredentials() {
        return userCredentials;
    }

    private void setUserCredentials(final UserCredentials userCredentials) {
        this.userCredentials = userCredentials;
    }

    /**
     * Inject dependencies.
     */
    protected abstract void injectDependencies();

    /**
     * Gets rdc processor.
     *
     * @return the rdc processor
     */
    public RDCProcessor getRDCProcessor() {
        return rdcProcessor;
    }

    /**
     * Sets rdc processor.
     *
     * @param rdcProcessor the rdc processor
     */
    public void setRDCProcessor(final RDCProcessor rdcProcessor) {
        this.rdcProcessor = rdcProcessor;
    }
}
