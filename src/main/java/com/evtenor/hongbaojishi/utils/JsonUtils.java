/*
 * Converts an org.json object to the given class by having Gson parse its text.
 */
package com.evtenor.hongbaojishi.utils;

import com.google.gson.Gson;

import org.json.JSONObject;

public class JsonUtils {

    public static <T> T jsonToObject(JSONObject json, Class<T> type) {
        return new Gson().fromJson(json.toString(), type);
    }
}
