/*
 * Tests PrefHotReload, which lays values pushed from the app by broadcast over a SharedPreferences
 * file. BridgeSender batches notifyPrefChanged calls into one broadcast to SystemUI. The receiver
 * checks the sender's uid, decodes typed entries and overlays them on the file, and clear drops
 * the overlay. The onPrefChanged callback reports the changes.
 */
package com.vallatia.lyricon.hyper.root

import com.vallatia.lyricon.app.AppStart
import android.content.BroadcastReceiver
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Bundle
import android.os.Looper
import com.vallatia.lyricon.bridge.BridgeConstants
import com.vallatia.lyricon.bridge.BridgeSender
import com.vallatia.lyricon.xposed.ModuleStatics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PrefHotReloadTest {
    private val app = RuntimeEnvironment.getApplication()
    private val file = app.getSharedPreferences("hot", 0)
    /**
     * Reads go through this wrapper, while file holds the stored values that the overlay covers.
     */
    private val prefs = PrefHotReload.wrap(file)
    /**
     * Collects what onPrefChanged reports, one entry per call.
     */
    private val changed = mutableListOf<String>()

    @Before
    fun fresh() {
        AppStart.settle()
        ModuleStatics.reset()
        // The file's own values, 12 and #fff, are what reads fall back to when no override is in
        // place.
        file.edit().putInt("key_hook_text_size", 12).putString("key_hook_text_color", "#fff").commit()
        PrefHotReload.initialize(app)
        PrefHotReload.onPrefChanged = { changed += it }
    }

    @Test
    fun appSettingChangesReachSystemUiPrefsAtOnce() {
        BridgeSender.INSTANCE.initialize(app)
        BridgeSender.INSTANCE.notifyPrefChanged("key_hook_text_size", 16)
        BridgeSender.INSTANCE.notifyPrefChanged("key_hook_text_color", null)
        BridgeSender.INSTANCE.notifyPrefChanged("island_tags", setOf("a", "b"))
        // The second write to key_hook_text_size replaces the first within the batch, so 18 wins
        // over 16.
        BridgeSender.INSTANCE.notifyPrefChanged("key_hook_text_size", 18)
        // Debounced: nothing leaves before 150 ms, then one broadcast carries every key.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // At 100 ms the batch has not left yet, so the file's 12 still shows.
        assertEquals(12, prefs.getInt("key_hook_text_size", 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60))
        // Four calls give a single broadcast, addressed to SystemUI's package only.
        assertEquals(1, shadowOf(app).broadcastIntents.count { it.action == BridgeConstants.ACTION_PREF_CHANGED })
        assertEquals("com.android.systemui", shadowOf(app).broadcastIntents.single { it.action == BridgeConstants.ACTION_PREF_CHANGED }.`package`)
        assertEquals(18, prefs.getInt("key_hook_text_size", 0))
        assertEquals(setOf("a", "b"), prefs.getStringSet("island_tags", null))
        assertTrue(prefs.contains("island_tags"))
        // A cleared key falls back to the file's value.
        assertEquals("#fff", prefs.getString("key_hook_text_color", null))
        // One entry after a broadcast that carried three keys.
        assertEquals(1, changed.size)
        // The overlaid value shows through all as well, not only through the typed getters.
        assertEquals(18, prefs.all["key_hook_text_size"])
    }

    @Test
    fun unknownTypesAndBroadcastsFromOtherAppsAreIgnored() {
        val bundle = Bundle().apply {
            putBundle("key_hook_text_size", Bundle().apply { putString("t", "int"); putInt("v", 30) })
            // A type tag the receiver does not decode, so the entry is skipped rather than stored.
            putBundle("odd", Bundle().apply { putString("t", "parcel") })
        }
        val intent = Intent(BridgeConstants.ACTION_PREF_CHANGED).putExtra(BridgeConstants.EXTRA_PREF_BUNDLE, bundle)
        val uid = app.applicationInfo.uid
        // initialize records the app's own uid, which the receiver compares against the sender.
        assertEquals(uid, PrefHotReload.appUid)
        fun from(sender: Int) = PrefChangedReceiver().apply {
            // The pending result carries the sender uid that onReceive checks; it is the only
            // thing that differs between the two direct calls below.
            pendingResult = BroadcastReceiver.PendingResult(0, null, null, 0, false, false, false, null, 0, 0, sender, "x")
        }
        // A uid one above the app's is refused, so the value stays 12.
        from(uid + 1).onReceive(app, intent)
        assertEquals(12, prefs.getInt("key_hook_text_size", 0))
        // Another app, which lacks the app's signature permission, sends the same broadcast.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.other" })
        // This one goes through the receiver as registered rather than by a direct call, and still
        // changes nothing.
        app.createPackageContext("com.other", 0).sendBroadcast(intent)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(12, prefs.getInt("key_hook_text_size", 0))
        from(uid).onReceive(app, intent)
        assertEquals(30, prefs.getInt("key_hook_text_size", 0))
        assertFalse(prefs.contains("odd"))
        // Only the decoded key is reported; odd never reaches the callback.
        assertEquals(listOf("key_hook_text_size"), changed)
        PrefHotReload.clear()
        // Once the overlay is cleared, the wrapper reads the file's 12 again.
        assertEquals(12, prefs.getInt("key_hook_text_size", 0))
    }
}
