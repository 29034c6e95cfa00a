package com.obtebex.cuae.rest.method.plugin;

import android.content.Context;

import com.obtebex.cuae.model.MenuSettings;
import com.obtebex.cuae.model.enums.Method;
import com.obtebex.cuae.rest.Request;
import com.obtebex.cuae.rest.method.AbstractRestMethod;
import com.obtebex.cuae.util.SharedPreferencesUtil;

import java.net.URI;

import org.json.JSONObject;

/**
 * Fetches the settings menu data with a GET to /menu_settings.
 */
public class MenuSettingsMethod extends AbstractRestMethod<MenuSettings> {

    public static final String TAG = MenuSettingsMethod.class.getSimpleName();

    private static final String METHOD = "/menu_settings";

    private URI uri;

    public MenuSettingsMethod(Context context, SharedPreferencesUtil sharedPreferencesUtil) {
        super(context, sharedPreferencesUtil);
    }

    @Override
    protected URI getURI() {
        if (uri == null) {
            uri = URI.create(getBaseUrl() + METHOD);
        }
        return uri;
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected Request buildRequest() {
        return new Request(Method.GET, getURI(), null, null);
    }

    @Override
    protected MenuSettings parseResponseBody(String responseBody) throws Exception {
        return new MenuSettings(new JSONObject(responseBody));
    }
}
