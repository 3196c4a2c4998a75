/*
 * Implements PrefsBridge directly on the app's private SharedPreferences file
 * "com.example.lyricon_preferences", through one singleton instance. Each call looks the file up
 * again through the context passed in, so the instance holds no state of its own. Getters return
 * the stored value or the given default. Setters use apply, which updates memory at once and
 * writes to disk in the background.
 */
package com.vallatia.lyricon.app.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class LocalPrefsBridge implements PrefsBridge {
    public static final LocalPrefsBridge INSTANCE;
    public static final int $stable = 0;

    private LocalPrefsBridge() {
    }

    static {
        LocalPrefsBridge localPrefsBridge = new LocalPrefsBridge();
        INSTANCE = localPrefsBridge;
    }

    private final SharedPreferences appPrefs(Context context) {
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences sharedPreferences = context.getSharedPreferences("com.example.lyricon_preferences", 0);
        sharedPreferences.getClass();
        return sharedPreferences;
    }

    @Override
    public final boolean contains(Context context, String key) {
        // A null context or key fails here with NullPointerException before the file is touched;
        // every method opens with the same check.
        context.getClass();
        key.getClass();
        return appPrefs(context).contains(key);
    }

    @Override
    public final boolean getBoolean(Context context, String key, boolean defaultValue) {
        context.getClass();
        key.getClass();
        // SharedPreferences throws ClassCastException if the key holds a value of another type.
        return appPrefs(context).getBoolean(key, defaultValue);
    }

    @Override
    public final float getFloat(Context context, String key, float defaultValue) {
        context.getClass();
        key.getClass();
        return appPrefs(context).getFloat(key, defaultValue);
    }

    @Override
    public final int getInt(Context context, String key, int defaultValue) {
        context.getClass();
        key.getClass();
        return appPrefs(context).getInt(key, defaultValue);
    }

    @Override
    public final String getString(Context context, String key, String defaultValue) {
        context.getClass();
        key.getClass();
        return appPrefs(context).getString(key, defaultValue);
    }

    @Override
    public final void setBoolean(Context context, String key, boolean value) {
        context.getClass();
        key.getClass();
        // apply returns before the disk write finishes, yet the new value can be read at once
        // through the same SharedPreferences.
        appPrefs(context).edit().putBoolean(key, value).apply();
    }

    @Override
    public final void setFloat(Context context, String key, float value) {
        context.getClass();
        key.getClass();
        appPrefs(context).edit().putFloat(key, value).apply();
    }

    @Override
    public final void setInt(Context context, String key, int value) {
        context.getClass();
        key.getClass();
        appPrefs(context).edit().putInt(key, value).apply();
    }

    @Override
    public final void setString(Context context, String key, String value) {
        context.getClass();
        key.getClass();
        appPrefs(context).edit().putString(key, value).apply();
    }
}
