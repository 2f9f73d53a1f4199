/*
 * Converts objects to and from JSON text with Gson, and makes deep copies by serializing an object
 * and parsing the result back into new instances. Each call builds a fresh Gson and passes the
 * work to NBSGsonInstrumentation. The map, list and clone helpers chain toJson into one of the
 * fromJson overloads, so they follow the same parsing rules.
 */
package com.aldemex.libutils;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public final class GsonUtils {

    private GsonUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 将对象转换成json格式
     */
    public static String toJson(Object object) {
        Gson mGson;
        mGson = new Gson();
        // A freshly built Gson is always an instance of Gson, so the NBSGsonInstrumentation branch
        // is the one that runs here and in every other method.
        return !(mGson instanceof Gson) ? mGson.toJson(object) : NBSGsonInstrumentation.toJson(mGson, object);
    }

    /**
     * 将json串转成对应类型的对象
     */
    public static <T> T fromJson(String jsonString, Class<T> cls) {
        Gson mGson;
        mGson = new Gson();
        return !(mGson instanceof Gson) ? mGson.fromJson(jsonString, cls)
                : NBSGsonInstrumentation.fromJson(mGson, jsonString, cls);
    }

    /**
     * 将json串转成对应类型的对象
     */
    @Nullable
    public static <T> T fromJson(String jsonString, Type type) {
        Gson mGson;
        mGson = new Gson();
        T t = !(mGson instanceof Gson) ? mGson.<T>fromJson(jsonString, type)
                : NBSGsonInstrumentation.<T>fromJson(mGson, jsonString, type);
        return t;
    }

    @Nullable
    public static Map<String, String> fromObj2Map(Object object) {
        return fromJson2Map(toJson(object));
    }

    @Nullable
    public static Map<String, String> fromJson2Map(String jsonString) {
        // The anonymous TypeToken subclass keeps the generic Map<String, String> type at runtime.
        // A JSON object with nested objects or arrays as values cannot fit String values and fails
        // to parse.
        return fromJson(jsonString, new TypeToken<Map<String, String>>() {
        }.getType());
    }

    @Nullable
    public static List<Map<String, String>> fromObj2List(Object object) {
        Type type = new TypeToken<List<Map<String, String>>>() {
        }.getType();
        return fromJson(toJson(object), type);
    }

    /**
     * 深度clone
     */
    public static <T> ArrayList<T> deepList(List<T> list, Class<T> cls) {
        Type type = new TypeToken<ArrayList<JsonObject>>() {
        }.getType();
        // The round trip through JSON text gives elements that share no references with the input
        // list. Fields Gson skips, such as transient ones, keep their default values in the
        // copies.
        ArrayList<JsonObject> mjObjs = fromJson(toJson(list), type);
        ArrayList<T> ts = new ArrayList<>();
        // If ListUtils.isEmpty reports that nothing was parsed, an empty list is returned instead
        // of null.
        if (!ListUtils.isEmpty(mjObjs)) {
            for (JsonObject json : mjObjs) {
                Gson mGson = new Gson();
                ts.add(!(mGson instanceof Gson) ? mGson.fromJson(json, cls)
                        : NBSGsonInstrumentation.fromJson(mGson, json, cls));
            }
        }
        return ts;
    }

    /**
     * 深度clone
     */
    public static <T> T deepObj(T obj, Class<T> cls) {
        Type type = new TypeToken<JsonObject>() {
        }.getType();
        // Parsing into a JsonObject first and then mapping it to cls builds a new object graph
        // that is independent of obj.
        JsonObject mjObj = GsonUtils.<JsonObject>fromJson(toJson(obj), type);
        Gson mGson = new Gson();
        return !(mGson instanceof Gson) ? mGson.fromJson(mjObj, cls)
                : NBSGsonInstrumentation.fromJson(mGson, mjObj, cls);
    }
}
