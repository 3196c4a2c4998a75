/*
 * Forwards each shared-preference change, together with its two public fields, to
 * AppBackgroundKt$AppBackground$6$1.handlePreferenceChanged. No constructor here sets those
 * fields, so they stay null until assigned.
 */
package com.vallatia.lyricon.app.compose.effect;

import android.content.SharedPreferences;

import unnamed.sd1;

public final class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    public SharedPreferences sharedPreferences;
    public sd1 callback;

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        AppBackgroundKt$AppBackground$6$1.handlePreferenceChanged(sharedPreferences, callback, preferences, key);
    }
}
