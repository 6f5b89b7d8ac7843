/*
 * Holds one parsed dictionary in insertion order and offers typed reads over it. Missing keys give
 * null, -1 or false, convertible values are converted, and anything else raises ApiException.
 * Nested dictionaries and arrays come back as the very JsonObject and Vector instances stored in
 * the map.
 */
package plist;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * A dictionary of a parsed property list (see PlistParser). A missing key reads as null, -1 (as the callers test for) or
 * false; a value of another type throws ApiException.
 */
public class JsonObject {

    public final Map<String, Object> values = new LinkedHashMap<>();

    public Object get(String key) {
        return values.get(key);
    }

    public String getString(String key) {
        Object value = values.get(key);
        // A non-string value comes back as its toString; for example, Integer 42 gives "42".
        return value == null || value instanceof String ? (String) value : value.toString();
    }

    public int getInt(String key) {
        Object value = values.get(key);
        if (value == null) return -1;
        // Numbers are narrowed by intValue, so Double 3.9 gives 3. Text is trimmed and parsed, so
        // " 12 " gives 12 and "abc" throws. A stored -1 cannot be told apart from a missing key.
        if (value instanceof Number) return ((Number) value).intValue();
        try {
            return Integer.parseInt(value.toString().trim());
        } catch (NumberFormatException e) {
            throw new ApiException("Not a number: " + key, e);
        }
    }

    /** A missing key reads as null. */
    public Float getFloat(String key) {
        Object value = values.get(key);
        // Numbers convert directly; text is trimmed and parsed, so " 1.5 " gives 1.5f and
        // non-numeric text throws.
        if (value == null || value instanceof Number) return value == null ? null : ((Number) value).floatValue();
        try {
            return Float.parseFloat(value.toString().trim());
        } catch (NumberFormatException e) {
            throw new ApiException("Not a number: " + key, e);
        }
    }

    public boolean getBoolean(String key) {
        Object value = values.get(key);
        if (value instanceof Boolean) return (Boolean) value;
        // Any other value is true only if its trimmed text equals "true", ignoring case; Integer 1
        // gives false.
        return value != null && Boolean.parseBoolean(value.toString().trim());
    }

    public JsonObject getObject(String key) {
        Object value = values.get(key);
        if (value == null || value instanceof JsonObject) return (JsonObject) value;
        throw new ApiException("Not a dictionary: " + key, null);
    }

    @SuppressWarnings("unchecked")
    public Vector<Object> getArray(String key) {
        Object value = values.get(key);
        if (value == null || value instanceof Vector) return (Vector<Object>) value;
        throw new ApiException("Not an array: " + key, null);
    }
}
