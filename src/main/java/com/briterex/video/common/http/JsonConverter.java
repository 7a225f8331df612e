/*
 * The Type constructor serves generic types such as lists, and the Class one serves plain classes.
 * convertResponse reads the whole body as text, which uses the body up.
 */
package com.briterex.video.common.http;

import com.briterex.video.base.utils.json.Json;

import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * Reads a response body as JSON into the given type.
 */
public class JsonConverter<T> {
    private final Type type;

    public JsonConverter(Type type) {
        this.type = type;
    }

    public JsonConverter(Class<T> clazz) {
        this.type = clazz;
    }

    public T convertResponse(Response response) throws Throwable {
        return Json.fromJson(response.body().string(), type);
    }
}
