/*
 * Searches for locations near a point. The constructor requires a criteria object, getURI appends
 * a form-encoded query of comma-joined filters, latitude and longitude to the search path, and
 * buildRequest issues a plain GET to it. The JSON response becomes a list of LocationEntity
 * objects. Because the URI is cached on first use, the criteria are read only once per instance.
 */
package com.obtebex.cuae.rest.method.plugin.location;

import android.content.Context;

import com.obtebex.cuae.db.creditunion.locations.LocationEntity;
import com.obtebex.cuae.model.LocationSearchCriteria;
import com.obtebex.cuae.model.enums.Method;
import com.obtebex.cuae.rest.Request;
import com.obtebex.cuae.rest.method.AbstractRestMethod;
import com.obtebex.cuae.util.SerializationUtil;
import com.obtebex.cuae.util.SharedPreferencesUtil;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

public class LocationSearchListMethod extends AbstractRestMethod<List<LocationEntity>> {

    public static final String TAG = LocationSearchListMethod.class.getSimpleName();

    public static final String METHOD_LOCATIONS_SEARCH = "/locations/search";

    private static final String KEY_FILTER = "filter";
    private static final String KEY_LATITUDE = "latitude";
    private static final String KEY_LONGITUDE = "longitude";

    private URI uri;
    private LocationSearchCriteria criteria;

    /**
     * Constructor
     *
     * @param context               Application context
     * @param sharedPreferencesUtil shared preferences helper
     * @param criteria              specifies the search criteria that should be used to find locations
     */
    public LocationSearchListMethod(Context context, SharedPreferencesUtil sharedPreferencesUtil, LocationSearchCriteria criteria) {
        super(context, sharedPreferencesUtil);

        // Null criteria are rejected up front, before buildParams can dereference them when the
        // URI is first built.
        if (criteria == null) {
            throw new IllegalArgumentException("location search criteria is required for the location search method.");
        }

        setCriteria(criteria);
    }

    @Override
    protected URI getURI() {
        // The URI is cached after the first call, and the criteria cannot change afterwards
        // because the setter is private and only the constructor calls it.
        if (uri == null) {
            uri = URI.create(getBaseUrl() + METHOD_LOCATIONS_SEARCH + "?" + buildParams());
        }
        return uri;
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected Request buildRequest() throws JSONException, IOException {
        return new Request(Method.GET, getURI(), null, null);
    }

    @Override
    protected List<LocationEntity> parseResponseBody(String responseBody) throws Exception {

        return SerializationUtil.deserializeListFromJsonString(responseBody, LocationEntity::new);
    }

    private String buildParams() {
        LocationSearchCriteria criteria = getCriteria();

        // Filters are joined with commas, with no separator before the first one. For filters atm
        // and branch the value is atm,branch, and an empty list gives an empty filter value.
        StringBuilder filterBuilder = new StringBuilder();
        for (String filter : criteria.getFilters()) {
            if (filterBuilder.length() > 0) {
                filterBuilder.append(',');
            }

            filterBuilder.append(filter);
        }

        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair(KEY_FILTER, filterBuilder.toString()));
        // Double.toString renders coordinates such as 40.5 and -74.25 as exactly those strings.
        params.add(new BasicNameValuePair(KEY_LATITUDE, Double.toString(criteria.getLat())));
        params.add(new BasicNameValuePair(KEY_LONGITUDE, Double.toString(criteria.getLon())));

        // Form encoding escapes each name and value and joins the pairs with &, so the example
        // gives filter=atm%2Cbranch&latitude=40.5&longitude=-74.25.
        return URLEncodedUtils.format(params, "UTF-8");
    }

    private LocationSearchCriteria getCriteria() {
        return criteria;
    }

    private void setCriteria(LocationSearchCriteria criteria) {
        this.criteria = criteria;
    }
}
