// Stand-in for the chat SDK class com.beltabex.mobicommons.json.GsonUtils, written from this app's callers.
package com.beltabex.mobicommons.json;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/** JSON helper used to read the chat Message from a notification extra. */
public class GsonUtils {

    private GsonUtils() {
    }

    /** Plain Gson parse of json into the given type. */
    public static Object getObjectFromJson(String json, Type type) {
        return new Gson().fromJson(json, type);
    }
}
