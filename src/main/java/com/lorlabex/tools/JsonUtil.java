/*
 * Wraps the org.json calls that throw checked JSONException. Failures are logged or replaced by an
 * empty object instead of being thrown.
 */
package com.lorlabex.tools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * org.json without its checked exceptions.
 */
public final class JsonUtil {

    private JsonUtil() {
    }

    public static void put(JSONObject object, String key, Object value) {
        try {
            object.put(key, value);
        } catch (JSONException e) {
            // The object is left without that key. For example, put throws for a NaN or infinite
            // double.
            KGLog.w("JsonUtil", "put " + key + " failed: " + e.getMessage());
        }
    }

    /**
     * An empty object for a null or bad string.
     */
    public static JSONObject buildJSONObject(String json) {
        // The parse result and the null case both give a fresh JSONObject, so callers never get
        // null.
        if (json == null) {
            return new JSONObject();
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
