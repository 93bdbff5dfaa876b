/*
 * Stores and reads simple app settings in the private SharedPreferences file named by FILE_NAME,
 * fetched through the application object on every call. save and get choose the typed accessor
 * from the runtime type of the value or the default. Writes go through apply, which updates memory
 * at once and writes to disk in the background.
 */
package xyz.bribeto.note.util;

import android.content.SharedPreferences;

import androidx.annotation.Keep;

import xyz.bribeto.note.NoteApp;

/**
 * Description:SharedPreferences工具类
 */

@Keep
public class SpUtils {
    public static final String FILE_NAME = "note";

    /**
     * Only Boolean, String, Integer, Float and Long are written; any other type, including null,
     * leaves the editor empty yet still applies it.
     */
    public static void save(String key, Object value) {
        SharedPreferences.Editor edit = getSp().edit();
        if (value instanceof Boolean) {
            edit.putBoolean(key, ((Boolean) value).booleanValue());
        } else if (value instanceof String) {
            edit.putString(key, (String) value);
        } else if (value instanceof Integer) {
            edit.putInt(key, ((Integer) value).intValue());
        } else if (value instanceof Float) {
            edit.putFloat(key, ((Float) value).floatValue());
        } else if (value instanceof Long) {
            edit.putLong(key, ((Long) value).longValue());
        }
        edit.apply();
    }

    /**
     * The default's type picks the getter, so a key must be read with the type it was saved with
     * or SharedPreferences throws ClassCastException; a null or unsupported default returns null.
     */
    public static <T> T get(String key, T defaultValue) {
        SharedPreferences sp = getSp();
        if (defaultValue instanceof Boolean) return (T) Boolean.valueOf(sp.getBoolean(key, ((Boolean) defaultValue).booleanValue()));
        if (defaultValue instanceof String) return (T) sp.getString(key, (String) defaultValue);
        if (defaultValue instanceof Float) return (T) Float.valueOf(sp.getFloat(key, ((Float) defaultValue).floatValue()));
        if (defaultValue instanceof Long) return (T) Long.valueOf(sp.getLong(key, ((Long) defaultValue).longValue()));
        if (defaultValue instanceof Integer) return (T) Integer.valueOf(sp.getInt(key, ((Integer) defaultValue).intValue()));
        return null;
    }

    public static void clear() {
        SharedPreferences.Editor edit = getSp().edit();
        edit.clear();
        edit.apply();
    }

    public static boolean contains(String key) {
        return getSp().contains(key);
    }

    public static void remove(String key) {
        SharedPreferences.Editor edit = getSp().edit();
        edit.remove(key);
        edit.apply();
    }

    public static SharedPreferences getSp() {
        return NoteApp.Companion.getApp().getSharedPreferences(FILE_NAME, android.content.Context.MODE_PRIVATE);
    }
}
