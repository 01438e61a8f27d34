package com.fentavio.market.buyer.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Turns an object into form fields for a multipart upload: the same keys as
 * ObjectByJsonObjectUtils.tojsonObject, values as text, null fields left out.
 */
public class ObjectByMapUtils {

    public static Map<String, String> toStringMap(Object object) {
        Map<String, String> map = new HashMap<>();
        try {
            JSONObject jsonObject = ObjectByJsonObjectUtils.tojsonObject(object);
            if (jsonObject != null) {
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    map.put(key, String.valueOf(jsonObject.get(key)));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }
}
