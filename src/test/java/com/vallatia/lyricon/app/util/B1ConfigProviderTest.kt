/*
 * Checks ProviderPrefsBridge against the keep-session settings. Reads with nothing stored return
 * the bridge's own values whatever default the caller passes. Each write keeps the other column,
 * is visible through LocalPrefsBridge, and sends one change broadcast.
 */
package com.vallatia.lyricon.app.util

import com.vallatia.lyricon.app.AppStart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class B1ConfigProviderTest {
    /**
     * Runs before each test so start-up work is finished before the bridge is read.
     */
    @org.junit.Before fun settle() = AppStart.settle()

    private val app = RuntimeEnvironment.getApplication()
    private val bridge = ProviderPrefsBridge.INSTANCE
    private val enable = MasterPrefs.KEY_LYRIC_SOURCE_KEEP_SESSION_ON_PAUSE
    private val minutes = MasterPrefs.KEY_LYRIC_SOURCE_KEEP_SESSION_MINUTES

    @Test
    fun theManifestProviderHoldsEachColumnAndAnnouncesWrites() {
        // The caller's defaults, true and 0, are ignored; unset columns read as false and 15.
        assertFalse(bridge.getBoolean(app, enable, true)) // nothing written: off, 15 minutes
        assertEquals(15, bridge.getInt(app, minutes, 0))

        bridge.setInt(app, minutes, 5)
        bridge.setBoolean(app, enable, true) // writing one column keeps the other
        assertTrue(bridge.getBoolean(app, enable, false))
        assertEquals(5, bridge.getInt(app, minutes, 0))
        assertEquals(5, LocalPrefsBridge.INSTANCE.getInt(app, minutes, 0)) // kept in the app's own preferences

        val sent = shadowOf(app).broadcastIntents.map { it.action }
        // Exactly two broadcasts, one for each of the two writes and none for reads.
        assertEquals(listOf("com.example.lyricon.b1config.changed", "com.example.lyricon.b1config.changed"), sent)
    }
}
