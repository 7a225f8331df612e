/*
 * Each read method returns null for null or empty text before reaching GsonUtils. Whitespace-only
 * text is not caught here and goes to Gson. toJson forwards directly.
 */
package com.briterex.video.base.utils.json;

import com.briterex.video.common.http.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * JSON helpers over the plain Gson of {@link GsonUtils}: field names map as written. Empty input
 * gives null; malformed input throws Gson's exception, which callers catch.
 */
public final class Json {

    private Json() {
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        return GsonUtils.fromJson(json, classOfT);
    }

    public static <T> T fromJson(String json, Type typeOfT) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        return GsonUtils.fromJson(json, typeOfT);
    }

    /**
     * Parses a JSON array into a list of the given element type.
     */
    public static <T> List<T> fromJsonList(String json, Class<T> classOfT) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        // Erasure leaves List<T> without a class literal, so the parameterized type is built at
        // runtime from the element class, for example List<String> from String.class.
        Type type = TypeToken.getParameterized(List.class, classOfT).getType();
        return GsonUtils.fromJson(json, type);
    }

    public static String toJson(Object obj) {
        return GsonUtils.toJson(obj);
    }
}
