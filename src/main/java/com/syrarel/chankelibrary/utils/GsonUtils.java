package com.syrarel.chankelibrary.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/** JSON with Gson's default field naming (the DTO field names are the JSON keys). */
public class GsonUtils {
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
