/*
 * Thin static wrapper in which each call opens the named preferences file in private mode. Writes
 * use apply, so a value is visible in memory at once and saved to disk later, and reads return a
 * default.
 */
package com.meltatia.app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences读写，name为文件名
 */
public class SharedpreferencesUtil {

    private static SharedPreferences sp(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static void write(Context context, String name, String key, String value) {
        sp(context, name).edit().putString(key, value).apply();
    }

    public static void write(Context context, String name, String key, boolean value) {
        sp(context, name).edit().putBoolean(key, value).apply();
    }

    public static String readString(Context context, String name, String key) {
        // A missing key and a stored empty string both read as "".
        return sp(context, name).getString(key, "");
    }

    public static boolean readBoolean(Context context, String name, String key, boolean defValue) {
        return sp(context, name).getBoolean(key, defValue);
    }

    public static void remove(Context context, String name, String key) {
        sp(context, name).edit().remove(key).apply();
    }
}
