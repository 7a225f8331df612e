/*
 * Every method fetches the default SharedPreferences from the Application held by ResourceUtils.
 * The generic put and get pick the typed call from the runtime type of the value or the default.
 * The rest are fixed-type shortcuts with their own defaults.
 */
package com.briterex.video.base.utils.prefs;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.briterex.video.base.utils.ResourceUtils;

/**
 * Reads and writes the app's default SharedPreferences. All callers share this one store, so a
 * value put by one class is read by another under the same key.
 */
public final class PreferenceUtils {

    private PreferenceUtils() {
    }

    private static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(ResourceUtils.getContext());
    }

    public static String getString(String key, String def) {
        return getPreferences().getString(key, def);
    }

    /**
     * Stores the value by its runtime type: String, Integer, Long, Boolean or Float. Other types
     * are stored as their toString(); null removes the key.
     */
    public static void put(String key, Object value) {
        // Each put opens its own editor and commits with apply, so the in-memory value changes at
        // once and the disk write happens later.
        SharedPreferences.Editor editor = getPreferences().edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // For example, a Double 1.5 is stored as the String "1.5" and must later be read with
            // a String default.
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    /**
     * Reads the value by the type of the default: String, Integer, Long, Boolean or Float. A null
     * default reads a String.
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T def) {
        SharedPreferences sp = getPreferences();
        Object result;
        if (def == null || def instanceof String) {
            // A null default passes null to getString, so a missing key returns null.
            result = sp.getString(key, (String) def);
        } else if (def instanceof Integer) {
            // SharedPreferences throws ClassCastException when the stored type differs. A value
            // put as Integer 5 and read with get(key, 0L) fails, so reads must use the same type
            // as the put.
            result = sp.getInt(key, (Integer) def);
        } else if (def instanceof Long) {
            result = sp.getLong(key, (Long) def);
        } else if (def instanceof Boolean) {
            result = sp.getBoolean(key, (Boolean) def);
        } else if (def instanceof Float) {
            result = sp.getFloat(key, (Float) def);
        } else {
            // There is no typed read for other classes, so a Double default is rejected here even
            // though put accepts a Double.
            throw new IllegalArgumentException("Unsupported preference type: " + def.getClass());
        }
        // The cast holds because each branch reads the same type as the default, which is a T.
        return (T) result;
    }

    /**
     * False when the key is missing.
     */
    public static boolean getBoolean(String key) {
        return getPreferences().getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean def) {
        return getPreferences().getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    /**
     * -1 when the key is missing; callers test for it.
     */
    public static int getInt(String key) {
        return getPreferences().getInt(key, -1);
    }

    public static int getInt(String key, int def) {
        return getPreferences().getInt(key, def);
    }

    public static long getLong(String key, long def) {
        return getPreferences().getLong(key, def);
    }
}
