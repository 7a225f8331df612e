/*
 * Lazily builds one shared Gson that pretty-prints, maps camelCase fields to
 * lower_case_with_underscores JSON names, and handles Date with Gson's built-in date adapter.
 */
package com.briterex.video.common.http;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Date;

public class GsonFactory {
    private static Gson gson = null;
    private GsonFactory(){}

    public static Gson getGson(){
        if(gson==null) {
            gson = new GsonBuilder().setPrettyPrinting().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                    .registerTypeAdapter(Date.class, new com.google.gson.internal.bind.DateTypeAdapter()).create();
        }
        return gson ;
    }
}
