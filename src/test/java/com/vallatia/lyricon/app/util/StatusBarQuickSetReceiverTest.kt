/*
 * Sends the quick-set broadcast through the manifest-registered receiver and checks where each
 * value lands. Whitelisted status-bar keys go to the status-bar file, and the two text-colour keys
 * go to the main file. Keys outside the whitelist, a missing value or a type the receiver does not
 * handle leave the files unchanged.
 */
package com.vallatia.lyricon.app.util

import com.vallatia.lyricon.app.AppStart
import android.content.Context
import android.content.Intent
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The quick-set broadcast, through the receiver the manifest registers. */
@RunWith(RobolectricTestRunner::class)
class StatusBarQuickSetReceiverTest {
    /**
     * Runs before each test so start-up work does not write to the files during the checks.
     */
    @org.junit.Before fun settle() = AppStart.settle()

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Int and Boolean extras keep their types; anything else is sent as its string, which is how
     * "type" and "key" travel.
     */
    private fun send(vararg extras: Pair<String, Any>) {
        val intent = Intent(StatusBarQuickSetReceiver.ACTION_QUICK_SET)
        for ((k, v) in extras) when (v) {
            is Int -> intent.putExtra(k, v)
            is Boolean -> intent.putExtra(k, v)
            else -> intent.putExtra(k, v.toString())
        }
        app.sendBroadcast(intent)
        // Delivery happens on the main looper, so idling it runs the receiver before the asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aBroadcastSetsTheWhitelistedPreferenceItNames() {
        // The test depends on the exact action string the receiver filters for.
        assertEquals("io.github.exampledev.chidao.STATUS_BAR_QUICK_SET", StatusBarQuickSetReceiver.ACTION_QUICK_SET)
        val statusBar = app.getSharedPreferences("com.example.lyricon_status_bar_preferences", Context.MODE_PRIVATE)
        val main = app.getSharedPreferences("com.example.lyricon_preferences", Context.MODE_PRIVATE)

        send("key" to "key_hook_status_bar_lyric_text_size", "type" to "int", "int" to 13)
        assertEquals(13, statusBar.getInt("key_hook_status_bar_lyric_text_size", 0))
        // The same value is read through StatusBarPrefs, so the receiver writes the file that
        // StatusBarPrefs reads.
        assertEquals(13, StatusBarPrefs.INSTANCE.getInt(app, "key_hook_status_bar_lyric_text_size", 0))

        send("key" to "key_hook_enable_status_bar_lyric", "type" to "bool", "bool" to false)
        assertFalse(statusBar.getBoolean("key_hook_enable_status_bar_lyric", true))

        // the two text-colour keys belong to MasterPrefs
        send("key" to "key_hook_text_color", "type" to "int", "int" to 0x112233)
        assertEquals(0x112233, main.getInt("key_hook_text_color", 0))
        // The colour goes only to the main file and never into the status-bar file.
        assertFalse(statusBar.contains("key_hook_text_color"))

        // a key outside the whitelist, a missing value and an unknown type change nothing
        send("key" to "key_hook_status_bar_lyric_anchor", "type" to "int", "int" to 1)
        send("key" to "key_hook_status_bar_lyric_invert_enabled", "type" to "bool")
        // This sends the type "string" with only an int extra.
        send("key" to "key_hook_status_bar_lyric_font_family", "type" to "string", "int" to 2)
        assertFalse(statusBar.contains("key_hook_status_bar_lyric_anchor"))
        assertFalse(statusBar.contains("key_hook_status_bar_lyric_invert_enabled"))
        assertFalse(statusBar.contains("key_hook_status_bar_lyric_font_family"))
    }
}
