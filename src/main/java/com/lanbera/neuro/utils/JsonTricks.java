/*
 * Reads values out of nested org.json objects by key path and converts between JSON text and
 * objects with Gson. Parse failures are caught and returned as null, so callers must check for
 * null rather than catch exceptions. getSimpleString instead returns an empty string for a null
 * input.
 */
package com.lanbera.neuro.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONObject;

public class JsonTricks {

    /**
     * Descends through every path key except the last and returns the object reached: (json, "a",
     * "b", "c") returns the object at json.a.b, and a one-key path returns json itself.
     */
    public static JSONObject getJSONObject(JSONObject json, String ... path) {
        return getJSONObject(json, path, 0, path.length -1);
    }

    /**
     * Walks from path[fromIndex] up to but not including path[toIndex]. optJSONObject yields null
     * for a missing or non-object key, which ends the walk, and that null is returned.
     */
    protected static JSONObject getJSONObject(JSONObject json, String[] path, int fromIndex, int toIndex) {
        if (fromIndex >= toIndex) {
            return json;
        }
        while(fromIndex < toIndex) {
            if (json != null) {
                json = json.optJSONObject(path[fromIndex]);
            } else {
                break;
            }
            fromIndex++;
        }
        return json;
    }

    /**
     * Reads the last key as a string from the object getJSONObject reached; for path a, b, c it
     * reads "c" from json.a.b. Returns null when the walk fails, but optString gives an empty
     * string when only the last key is missing.
     */
    public static String getString(JSONObject json, String ... path) {
        JSONObject jsonObject = getJSONObject(json, path, 0, path.length -1);
        if (jsonObject != null) {
            return jsonObject.optString(path[path.length -1]);
        }
        return null;
    }


    public static <T> T getSimpleObject(String json, Class<T> clazz) {
        Object obj = null;
        try {
            Gson gson = new Gson();
            obj = gson.fromJson(json, clazz);
        } catch (Exception e){
            e.printStackTrace();
            Log.e("jsonTricks","get obj error ... the json is " + json+e.getMessage());
        }
        return (T) obj;
    }

    public static Object jsonToMap(String json, Type clazz) {
        Object map = null;

        // The custom deserializer applies only when clazz is this TreeMap<String, Object> type.
        // Keys come back sorted, primitives come back as strings ({"n":1,"ok":true} gives n="1",
        // ok="true"), and nested objects or arrays stay as raw JsonElement. Any other type uses
        // Gson's defaults.
        Type type = new TypeToken<TreeMap<String, Object>>() {}.getType();
        Gson gson;
        GsonBuilder gsonBuilder = new GsonBuilder();
        // primitive values are stored as strings, nested elements as JsonElement
        gsonBuilder.registerTypeAdapter(type, new JsonDeserializer<TreeMap<String, Object>>() {
            @Override
            public TreeMap<String, Object> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                TreeMap<String, Object> treemap = new TreeMap<>();
                JsonObject jsonObject = json.getAsJsonObject();
                Set<Map.Entry<String, JsonElement>> set = jsonObject.entrySet();
                for (Map.Entry<String, JsonElement> entry : set) {
                    Object value = entry.getValue();
                    if (value instanceof JsonPrimitive) {
                        String temp = ((JsonPrimitive) value).getAsString();
                        treemap.put(entry.getKey(), temp);
                    } else {
                        treemap.put(entry.getKey(), value);
                    }
                }
                return treemap;
            }
        });
        gson = gsonBuilder.create();
        try {
            map = gson.fromJson(json,clazz);
        } catch (Exception e){
            e.printStackTrace();
            Log.e("jsonTricks","get obj error ... the json is " + json+e.getMessage());
        }
        return map;
    }

    public static <T> T getSimpleObject(String json, Type clazz) {
        Object obj = null;
        try {
            Gson gson = new Gson();
            obj = gson.fromJson(json, clazz);
        } catch (Exception e){
            e.printStackTrace();
        }
        return (T) obj;
    }

    public static String getSimpleString(Object o) {
        String json = "";
        if(o == null) return json;
        Gson gson = new Gson();
        json = gson.toJson(o);
        return json;
    }
}
