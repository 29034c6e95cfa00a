package com.obtebex.cuae.rest.method.plugin;

import android.content.Context;

import com.obtebex.cuae.R;
import com.obtebex.cuae.model.FormResponse;
import com.obtebex.cuae.model.enums.Method;
import com.obtebex.cuae.rest.MultipartRequest;
import com.obtebex.cuae.rest.Request;
import com.obtebex.cuae.rest.method.AbstractRestMethod;
import com.obtebex.cuae.util.SharedPreferencesUtil;
import com.obtebex.cuae.util.multipart.MultiPartBody;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Handles performing the POST request to send a FormResponse.
 */
public class FormResponseMethod extends AbstractRestMethod<FormResponse> {

    /**
     * The Tag
     */
    public static final String TAG = FormResponseMethod.class.getSimpleName();

    /**
     * Separates the multipart sections. It must match the boundary in CONTENT_TYPE, and it must
     * not occur inside any part's content.
     */
    private static final String BOUNDARY = "xTiPi2jIQJuh2ZUJaLXN";

    /**
     * Derived from BOUNDARY, so the header and the body always use the same value.
     */
    private static final String CONTENT_TYPE = "multipart/form-data; boundary=" + BOUNDARY;

    private static final String METHOD_FORM_RESPONSE = "/form_responses";

    private FormResponse formResponse;

    // Lazy Loaded fields
    private URI uri;

    /**
     * Instantiates a new form response method.
     *
     * @param context      the context
     * @param sharedPrefs  The SharedPreferencesUtil instance.
     * @param formResponse the form response
     */
    public FormResponseMethod(final Context context,
                              final SharedPreferencesUtil sharedPrefs,
                              final FormResponse formResponse) {
        super(context, sharedPrefs);
        setFormResponse(formResponse);
        // Turns off the default JSON headers. getHeaders supplies Accept and the multipart
        // Content-Type instead.
        setAddJsonHeaders(false);
    }

    @Override
    protected URI getURI() {
        if (uri == null) {
            uri = URI.create(getBaseUrl() + METHOD_FORM_RESPONSE);
        }

        return uri;
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected Request buildRequest() throws JSONException, IOException, OutOfMemoryError {
        Map<String, List<String>> headers = getHeaders();
        MultiPartBody body = getBody();

        return new MultipartRequest(Method.POST, getURI(), headers, body);
    }

    private MultiPartBody getBody() throws JSONException, IOException, OutOfMemoryError {
        final FormResponse formResponse = getFormResponse();
        // The form response lays out its own parts. Only the boundary is set here.
        final MultiPartBody multiPartBody = formResponse.constructMultiPart();

        // Need to use the same boundary we used in the header
        multiPartBody.setBoundary(BOUNDARY);

        return multiPartBody;
    }

    private Map<String, List<String>> getHeaders() {
        // Each header maps to a list of values, and exactly one value is sent for each.
        final Map<String, List<String>> headers = new HashMap<>();

        List<String> acceptHeaders = new ArrayList<>();
        acceptHeaders.add("application/json");

        List<String> contentTypeHeaders = new ArrayList<>();
        contentTypeHeaders.add(CONTENT_TYPE);

        List<String> organizationHeaders = new ArrayList<>();
        // The organization identifier comes from a string resource, not from the form.
        organizationHeaders.add(getContext().getString(R.string.organization_id));

        headers.put("Organization-Identifier", organizationHeaders);
        headers.put("Content-Type", contentTypeHeaders);
        headers.put("Accept", acceptHeaders);

        return headers;
    }

    /**
     * Gets form response.
     *
     * @return the form response
     */
    public FormResponse getFormResponse() {
        return formResponse;
    }

    /**
     * Sets form response.
     *
     * @param formResponse the form response
     */
    public void setFormResponse(FormResponse formResponse) {
        this.formResponse = formResponse;
    }

    @Override
    protected FormResponse parseResponseBody(String body) throws Exception {
        // Don't need to parse the response body for a multipart/form request
        return null;
    }


}
