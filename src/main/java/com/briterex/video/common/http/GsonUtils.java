/*
 * Static wrappers that send each conversion through one plain Gson, created on first use by a
 * holder class, plus two pretty-printers that reformat through GsonFactory's configured instance.
 */
package com.briterex.video.common.http;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;

import java.io.Reader;
import java.lang.reflect.Type;

public class GsonUtils {

    /**
     * The holder defers creating the Gson until getGson first loads GsonHolder, and class
     * initialization makes that happen once.
     */
    private static class GsonHolder {
        /**
         * Default settings, so field names are kept as written, unlike GsonFactory's underscore
         * policy.
         */
        private static Gson gson = new Gson();
    }

    private static Gson getGson() {
        return GsonHolder.gson;
    }

    public static <T> T fromJson(String json, Class<T> classOfT) throws JsonIOException, JsonSyntaxException {
        return getGson().fromJson(json, classOfT);
    }

    public static <T> T fromJson(String json, Type typeOfT) {
        return getGson().fromJson(json, typeOfT);
    }

    public static <T> T fromJson(JsonReader json, Type typeOfT) throws JsonIOException, JsonSyntaxException {
        return getGson().fromJson(json, typeOfT);
    }

    public static <T> T fromJson(Reader json, Class<T> classOfT) throws JsonSyntaxException, JsonIOException {
        return getGson().fromJson(json, classOfT);
    }

    public static <T> T fromJson(Reader json, Type typeOfT) throws JsonIOException, JsonSyntaxException {
        return getGson().fromJson(json, typeOfT);
    }

    public static String toJson(Object obj) {
        return getGson().toJson(obj);
    }

    public static String toJson(Object src, Type typeOfSrc) {
        return getGson().toJson(src, typeOfSrc);
    }

    public static String formatJson(String json) {
        try {
            JsonParser jp = new JsonParser();
            // Parsing to a tree and writing it back changes only the layout; a JsonElement's keys
            // are not renamed by the naming policy.
            JsonElement je = jp.parse(json);
            return GsonFactory.getGson().toJson(je);
        } catch (Exception e) {
            // Input that fails to parse comes back unchanged.
            return json;
        }
    }

    public static String toPrettyJson(Object obj) {
        try {
            JsonParser jp = new JsonParser();
            // Serializes with the plain Gson first and then reformats; on failure the exception
            // message is returned in place of JSON.
            JsonElement je = jp.parse(toJson(obj));
            return GsonFactory.getGson().toJson(je);
        } catch (Exception e) {
            return e.getMessage();
        }
    }

}
