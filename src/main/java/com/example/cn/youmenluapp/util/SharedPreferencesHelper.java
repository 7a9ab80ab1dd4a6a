/*
 * A static wrapper over one private preferences store. init keeps the store in a static field that
 * every save and get uses, so calling any of them before init throws a NullPointerException. Each
 * save goes through apply(), which updates memory at once and writes the file later. Objects are
 * kept as Gson JSON strings.
 */
package com.example.cn.youmenluapp.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * The app's one preferences file; init() must run first (App.onCreate does it).
 */
public class SharedPreferencesHelper {
    private static SharedPreferences sp;

    public static void init(Context context) {
        sp = context.getSharedPreferences("youmenlu", Context.MODE_PRIVATE);
    }

    /**
     * A null value removes the key.
     */
    public static void saveString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public static String getString(String key) {
        return sp.getString(key, null);
    }

    public static void saveInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public static int getInt(String key) {
        return sp.getInt(key, 0);
    }

    public static void saveLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public static Long getLong(String key) {
        // Checking contains first lets an absent key read as null instead of 0. getInt and
        // getFloat can't do this: their 0 default looks the same as a stored 0.
        return sp.contains(key) ? sp.getLong(key, 0L) : null;
    }

    /**
     * Stored as a float, read back with getFloat.
     */
    public static void saveDouble(String key, double value) {
        // The cast keeps only about seven significant digits, so large or finely split amounts
        // come back rounded.
        sp.edit().putFloat(key, (float) value).apply();
    }

    public static float getFloat(String key) {
        return sp.getFloat(key, 0f);
    }

    public static void saveJSON(String key, Object value) {
        // Because saveString removes the key on null, saving a null object deletes the stored
        // JSON, and getJSON then returns null.
        saveString(key, value == null ? null : new Gson().toJson(value));
    }

    public static <T> T getJSON(String key, Class<T> type) {
        String json = getString(key);
        return json == null ? null : new Gson().fromJson(json, type);
    }
}
