/*
 * Keeps the exact preferences object and listener that were registered, and dispose unregisters
 * that same pair. The registration therefore lasts only as long as the Compose effect that
 * returned this handle.
 */
package com.vallatia.lyricon.app.activity;

import androidx.compose.runtime.DisposableEffectResult;

import android.content.SharedPreferences;


// 效果结束时注销偏好监听。
public final class PrefListenerDisposable implements DisposableEffectResult {
    final SharedPreferences pref;

    final SharedPreferences.OnSharedPreferenceChangeListener listener;

    public PrefListenerDisposable(SharedPreferences pref,
            SharedPreferences.OnSharedPreferenceChangeListener listener) {
        this.pref = pref;
        this.listener = listener;
    }

    @Override
    public void dispose() {
        pref.unregisterOnSharedPreferenceChangeListener(listener);
    }
}
