/*
 * Both directions walk the nesting recursively: toJSON goes depth-first through maps and
 * collections and returns any other value unchanged. toMap reads a JSONObject key by key and hands
 * each value to fromJSON, which calls back into toMap for nested objects and loops over arrays.
 */
package com.lanverio.troopmarket.helpers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Converts between the maps and lists the jobs use and org.json's objects, all the way down.
 * Java null and JSONObject.NULL stand for each other.
 */
public class JsonHelpers {

    public static Object toJSON(Object value) throws JSONException {
        if (value == null) {
            return JSONObject.NULL;
        }
        if (value instanceof Map) {
            JSONObject json = new JSONObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                // Any key becomes its String.valueOf text, so a null key is stored as "null", and
                // two keys with the same text keep only the value put last.
                json.put(String.valueOf(entry.getKey()), toJSON(entry.getValue()));
            }
            return json;
        }
        if (value instanceof Collection) {
            JSONArray json = new JSONArray();
            for (Object item : (Collection<?>) value) {
                json.put(toJSON(item));
            }
            return json;
        }
        // Strings, numbers, booleans and any JSONObject or JSONArray already built pass through as
        // they are, without being walked.
        return value;
    }

    public static Map<String, Object> toMap(JSONObject json) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // Each value is converted before it is stored, so the map never holds an org.json
            // object at any depth.
            map.put(key, fromJSON(json.get(key)));
        }
        return map;
    }

    private static Object fromJSON(Object json) throws JSONException {
        if (json instanceof JSONObject) {
            return toMap((JSONObject) json);
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                list.add(fromJSON(((JSONArray) json).get(i)));
            }
            return list;
        }
        // JSONObject.NULL turns into Java null, and the key that held it stays in the map with a
        // null value.
        return json == JSONObject.NULL ? null : json;
    }
}
