/*
 * Acts as a DisposableEffect result whose dispose unregisters listener from pref, ending its
 * preference change callbacks.
 */
package com.vallatia.lyricon.app.activity

import android.content.SharedPreferences
import androidx.compose.runtime.DisposableEffectResult

internal class MainNavPrefsDisposable(
    private val pref: SharedPreferences,
    private val listener: SharedPreferences.OnSharedPreferenceChangeListener,
) : DisposableEffectResult {
    override fun dispose() {
        pref.unregisterOnSharedPreferenceChangeListener(listener)
    }
}
