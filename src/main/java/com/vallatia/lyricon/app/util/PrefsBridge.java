/*
 * Typed get and set of keyed settings; each call takes the Context that reaches the store, and
 * each getter takes a fallback default. LocalPrefsBridge and ProviderPrefsBridge implement it, and
 * SettingsBackup writes imported settings through it.
 */
package com.vallatia.lyricon.app.util;

import android.content.Context;

public interface PrefsBridge {
    boolean contains(Context context, String key);

    boolean getBoolean(Context context, String key, boolean defaultValue);

    float getFloat(Context context, String key, float defaultValue);

    int getInt(Context context, String key, int defaultValue);

    String getString(Context context, String key, String defaultValue);

    void setBoolean(Context context, String key, boolean value);

    void setFloat(Context context, String key, float value);

    void setInt(Context context, String key, int value);

    void setString(Context context, String key, String value);
}
