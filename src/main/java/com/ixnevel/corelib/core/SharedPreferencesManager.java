/*
 * Stores typed values in one private SharedPreferences file and names each one as module, a dot
 * and key. getParam picks the getter from the default's runtime type, and setParam picks the
 * putter from the value's type. Reads and writes therefore match only when both use the same type.
 * Every getInstance call returns a new wrapper over the named file.
 */
package com.ixnevel.corelib.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One SharedPreferences file by name; a value is kept under its module and key, and read back as
 * the type of the default it is asked with (String, Integer, Long, Float or Boolean).
 */
public class SharedPreferencesManager {

    private final SharedPreferences prefs;

    private SharedPreferencesManager(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SharedPreferencesManager getInstance(Context context, String name) {
        return new SharedPreferencesManager(context, name);
    }

    private static String key(String module, String key) {
        // For example, module "user" and key "token" give the stored name "user.token".
        return module + "." + key;
    }

    public Object getParam(String module, String key, Object defaultValue) {
        String name = key(module, key);
        if (defaultValue instanceof Integer) {
            return prefs.getInt(name, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return prefs.getLong(name, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return prefs.getFloat(name, (Float) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return prefs.getBoolean(name, (Boolean) defaultValue);
        }
        // Any other default, such as a Double 1.5, is read as the string "1.5". A null default
        // returns null when the name is absent.
        return prefs.getString(name, defaultValue == null ? null : String.valueOf(defaultValue));
    }

    public void setParam(String module, String key, Object value) {
        String name = key(module, key);
        SharedPreferences.Editor editor = prefs.edit();
        if (value instanceof Integer) {
            editor.putInt(name, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(name, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(name, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(name, (Boolean) value);
        } else {
            // A null value removes the name, as putString with null does. Other types, such as
            // Double, are stored as their string form.
            editor.putString(name, value == null ? null : String.valueOf(value));
        }
        // apply writes to disk in the background, but the new value is readable at once.
        editor.apply();
    }
}
