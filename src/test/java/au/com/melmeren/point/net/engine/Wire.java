/*
 * Builds JSON in the backend's class-tagged wire format for the engine's tests. obj turns
 * alternating keys and values into parallel "k" and "v" arrays under "d", and set tags a plain "d"
 * array as java.util.HashSet. ref adds an "r" id to an object it is given. point, version and
 * filter are shortcuts that call obj with a fixed class name, most of them built from the M
 * package prefix.
 */
package au.com.melmeren.point.net.engine;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds objects in the backend's wire format: {"c": class, "d": {"k": [keys], "v": [values]}}.
 */
final class Wire {
    static final String M = "au.com.melmeren.model.";

    /**
     * Entries at even indexes become keys and odd ones values, so obj("X", "a", 1, "b", 2) gives k
     * ["a","b"] and v [1,2]; with an odd count the last key's value lookup throws
     * ArrayIndexOutOfBoundsException.
     */
    static JSONObject obj(String cls, Object... keysAndValues) throws JSONException {
        JSONArray k = new JSONArray(), v = new JSONArray();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            k.put(keysAndValues[i]);
            v.put(keysAndValues[i + 1]);
        }
        return new JSONObject().put("c", cls).put("d", new JSONObject().put("k", k).put("v", v));
    }

    static JSONObject set(Object... items) throws JSONException {
        JSONArray d = new JSONArray();
        for (Object item : items) {
            d.put(item);
        }
        return new JSONObject().put("c", "java.util.HashSet").put("d", d);
    }

    /**
     * put returns the same object, so the given json is changed in place and can be nested inline.
     */
    static JSONObject ref(JSONObject json, String id) throws JSONException {
        return json.put("r", id);
    }

    static JSONObject point(double latitude, double longitude) throws JSONException {
        return obj(M + "geo.Point", "latitude", latitude, "longitude", longitude);
    }

    static JSONObject version(int major, int minor, int revision) throws JSONException {
        return obj("au.com.melmeren.util.Version", "major", major, "minor", minor, "revision", revision);
    }

    static JSONObject filter(String type, Object... keysAndValues) throws JSONException {
        return obj(M + "rules.filters." + type, keysAndValues);
    }
}
