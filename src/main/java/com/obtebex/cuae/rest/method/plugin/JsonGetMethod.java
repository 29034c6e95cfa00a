/*
 * Makes one reusable GET request for any plugin endpoint that returns JSON. The caller passes a
 * path with an optional query and a BodyParser. The superclass runs the request from buildRequest
 * and getURI, then passes the body text to parseResponseBody, which hands it to the parser. Each
 * endpoint needs only a new parser, not a new subclass.
 */
package com.obtebex.cuae.rest.method.plugin;

import android.content.Context;

import com.obtebex.cuae.model.enums.Method;
import com.obtebex.cuae.rest.Request;
import com.obtebex.cuae.rest.method.AbstractRestMethod;
import com.obtebex.cuae.util.SharedPreferencesUtil;

import org.json.JSONException;

import java.net.URI;

/**
 * Fetches JSON with a GET to the given path and query (e.g. /specials, or
 * /terms_of_use?language_id=1). The reply's body is read by the parser.
 */
public class JsonGetMethod<T> extends AbstractRestMethod<T> {

    public static final String TAG = JsonGetMethod.class.getSimpleName();

    private final String method;
    private final BodyParser<T> parser;
    /**
     * Built lazily on the first getURI call and then reused, so the base URL is read only once per
     * instance.
     */
    private URI uri;

    public JsonGetMethod(Context context, SharedPreferencesUtil sharedPreferencesUtil, String method,
                         BodyParser<T> parser) {
        super(context, sharedPreferencesUtil);
        this.method = method;
        this.parser = parser;
    }

    @Override
    protected URI getURI() {
        if (uri == null) {
            // The path is appended as given, with no separator added. For example, the path
            // /terms_of_use?language_id=1 yields the base URL followed by that text, and
            // URI.create parses the query along with it. A path with characters illegal in a URI
            // makes URI.create throw.
            uri = URI.create(getBaseUrl() + method);
        }
        return uri;
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected Request buildRequest() {
        // There are no headers and no body, and addHeader can still add headers to the returned
        // Request later.
        return new Request(Method.GET, getURI(), null, null);
    }

    @Override
    protected T parseResponseBody(String responseBody) throws Exception {
        // A JSONException from the parser is thrown out of this method rather than caught here.
        return parser.parse(responseBody);
    }

    /**
     * Turns the body text into the resource type. It may throw JSONException on malformed input.
     */
    public interface BodyParser<T> {
        T parse(String body) throws JSONException;
    }
}
