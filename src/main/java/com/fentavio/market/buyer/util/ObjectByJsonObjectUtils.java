package com.fentavio.market.buyer.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Converts between request/response objects and JSON by field name: the JSON key is the Java
 * field name (pId, image_path, respCode), superclass fields included. Static, transient and
 * synthetic fields are skipped.
 */
public class ObjectByJsonObjectUtils {

    /**
     * Strict loading fails on a JSON key that matches no field. NetHelp sets it to false, so
     * loading is lenient: unknown keys are ignored.
     */
    public static boolean isStrictMode = false;

    /**
     * Puts every non-null field of the object under its name. Null fields are left out, so a
     * request sends only what was set. Enums go as their toString.
     */
    public static JSONObject tojsonObject(Object object) throws JSONException {
        if (object == null) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        for (Field field : getFields(object.getClass())) {
            Object value;
            try {
                value = field.get(object);
            } catch (IllegalAccessException e) {
                throw new JSONException(e.toString());
            }
            if (value == null) {
                continue;
            }
            if (value instanceof Number || value instanceof Boolean || value instanceof String) {
                jsonObject.put(field.getName(), value);
            } else {
                jsonObject.put(field.getName(), String.valueOf(value));
            }
        }
        return jsonObject;
    }

    public static void loadThisObjectByJsonObject(Object object, JSONObject jsonObject) {
        loadThisObjectByJsonObjectWithIgnore(object, jsonObject);
    }

    /**
     * Fills the fields of the object from the keys of the same name, except the ignored keys.
     * Fields without a key keep their value. String fields take any scalar as text (JSON null
     * gives null; an object or array gives its JSON text); boolean fields take true, "true" or
     * "1". List and Map fields are left to the caller, which fills them itself.
     */
    public static void loadThisObjectByJsonObjectWithIgnore(Object object, JSONObject jsonObject, String... ignoreKeys) {
        if (object == null || jsonObject == null) {
            return;
        }
        List<String> ignores = Arrays.asList(ignoreKeys);
        List<String> names = new ArrayList<>();
        for (Field field : getFields(object.getClass())) {
            String name = field.getName();
            names.add(name);
            if (ignores.contains(name) || !jsonObject.has(name)
                    || Modifier.isFinal(field.getModifiers())) {
                continue;
            }
            Object value = jsonObject.opt(name);
            Class<?> type = field.getType();
            try {
                if (type == String.class) {
                    field.set(object, value == JSONObject.NULL ? null : String.valueOf(value));
                } else if (type == boolean.class) {
                    field.setBoolean(object, Boolean.TRUE.equals(value)
                            || "true".equalsIgnoreCase(String.valueOf(value)) || "1".equals(String.valueOf(value)));
                } else if (Collection.class.isAssignableFrom(type) || Map.class.isAssignableFrom(type)
                        || value instanceof JSONArray) {
                    continue;
                } else if (isStrictMode) {
                    throw new IllegalArgumentException("field " + name + " of " + type + " can't take " + value);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        if (isStrictMode) {
            JSONArray keys = jsonObject.names();
            for (int i = 0; keys != null && i < keys.length(); i++) {
                String key = keys.optString(i);
                if (!names.contains(key) && !ignores.contains(key)) {
                    throw new IllegalArgumentException("no field for key " + key + " in " + object.getClass());
                }
            }
        }
    }

    private static List<Field> getFields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }
}
