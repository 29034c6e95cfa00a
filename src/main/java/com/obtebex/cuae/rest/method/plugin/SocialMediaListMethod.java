package com.obtebex.cuae.rest.method.plugin;

import android.content.Context;

import com.obtebex.cuae.db.creditunion.socialmedia.SocialMediaEntity;
import com.obtebex.cuae.model.enums.Method;
import com.obtebex.cuae.rest.Request;
import com.obtebex.cuae.rest.method.AbstractRestMethod;
import com.obtebex.cuae.util.SerializationUtil;
import com.obtebex.cuae.util.SharedPreferencesUtil;

import java.net.URI;
import java.util.List;

/**
 * Fetches the social media links with a GET to /social_media. Each element of the JSON array reply becomes a SocialMediaEntity.
 */
public class SocialMediaListMethod extends AbstractRestMethod<List<SocialMediaEntity>> {

    public static final String TAG = SocialMediaListMethod.class.getSimpleName();

    private static final String METHOD = "/social_media";

    private URI uri;

    public SocialMediaListMethod(Context context, SharedPreferencesUtil sharedPreferencesUtil) {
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
    protected List<SocialMediaEntity> parseResponseBody(String responseBody) throws Exception {
        return SerializationUtil.deserializeListFromJsonString(responseBody, SocialMediaEntity::new);
    }
}
