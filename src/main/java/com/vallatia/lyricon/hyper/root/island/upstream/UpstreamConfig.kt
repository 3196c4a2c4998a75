/*
 * Reads typed values from the hook entry's preferences, returning the caller's default whenever no
 * instance or preferences object is available.
 */
package com.vallatia.lyricon.hyper.root.island.upstream

import android.content.SharedPreferences
import com.vallatia.lyricon.hyper.root.HookEntry

object UpstreamConfig {
    private fun prefs(): SharedPreferences? = HookEntry.instance?.getPrefs()

    /**
     * Reports false, not an error, when preferences are unavailable.
     */
    fun contains(key: String): Boolean = prefs()?.contains(key) == true
    fun getBoolean(key: String, defValue: Boolean): Boolean = prefs()?.getBoolean(key, defValue) ?: defValue
    fun getInt(key: String, defValue: Int): Int = prefs()?.getInt(key, defValue) ?: defValue
    fun getString(key: String, defValue: String = ""): String = prefs()?.getString(key, defValue) ?: defValue
}
