package com.obtebex.cuae.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds lists of objects from JSON arrays, one object per element.
 */
public class SerializationUtil {

    /**
     * Builds one object from one JSON object, e.g. a constructor taking a JSONObject.
     */
    public interface JsonParser<T> {
        T parse(JSONObject object) throws JSONException;
    }

    public static <T> List<T> deserializeListFromJsonString(String json, JsonParser<T> parser) throws JSONException {
        return deserializeListFromJsonArray(new JSONArray(json), parser);
    }

    public static <T> List<T> deserializeListFromJsonArray(JSONArray array, JsonParser<T> parser) throws JSONException {
        List<T> result = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            result.add(parser.parse(array.getJSONObject(i)));
        }
        return result;
    }

    /**
     * The string at key, or null when the key is absent or JSON null (optString gives "null" then).
     */
    public static String optString(JSONObject object, String key) throws JSONException {
        return object.isNull(key) ? null : object.getString(key);
    }
}
