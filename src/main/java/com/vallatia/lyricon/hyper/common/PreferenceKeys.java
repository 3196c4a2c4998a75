/*
 * Holds constants for shared preferences: the preference file name, plus the log level key and its
 * default of 0.
 */
package com.vallatia.lyricon.hyper.common;

public final class PreferenceKeys {

    public static final PreferenceKeys INSTANCE = new PreferenceKeys();

    public static final String PREF_NAME = "com.example.lyricon_preferences";

    private PreferenceKeys() {
    }

    public static final String KEY_LOG_LEVEL = "key_log_level";

    public static final int DEFAULT_LOG_LEVEL = 0;
}
