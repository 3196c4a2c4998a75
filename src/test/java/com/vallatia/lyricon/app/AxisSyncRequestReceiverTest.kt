/*
 * Drives the axis library's two SystemUI-facing entry points against the real store. A sync
 * request broadcast must lead to exactly one ACTION_AXIS_PUSH aimed at com.android.systemui that
 * carries the library's files. The provider's axis_lookup call must answer a song key with a hit
 * flag and the axis JSON. Each test first saves axes through ManualAxisResolver.store, then reads
 * what the app sent from Robolectric's record of broadcast intents.
 */
package com.vallatia.lyricon.app

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.vallatia.lyricon.app.live.LiveStateProvider
import com.vallatia.lyricon.axis.api.ManualAxisApi
import com.vallatia.lyricon.axis.core.AxisLine
import com.vallatia.lyricon.axis.core.ManualAxis
import com.vallatia.lyricon.axis.core.ManualAxisResolver
import com.vallatia.lyricon.axis.core.SongKey
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** SystemUI's two ways of reaching the axis library: the sync request broadcast and axis_lookup. Counted after LyriconApp's start-up has ended (AppStart.settle). */
@RunWith(RobolectricTestRunner::class)
class AxisSyncRequestReceiverTest {
    /**
     * Without this wait, a push from the start-up axis thread could land among the recorded
     * broadcasts and break the single() check below.
     */
    @org.junit.Before fun settle() = AppStart.settle()

    private val app: Application = RuntimeEnvironment.getApplication()

    /**
     * Each axis has two timed lines, 0–900 ms and 1000–1900 ms. The key is built from title,
     * artist and the 200 000 ms duration, so two titles give two distinct entries.
     */
    private fun saveAxis(title: String): ManualAxis {
        val axis = ManualAxis(songKey = SongKey.of(title, "人", 200_000), title = title, artist = "人", durationMs = 200_000, leadMs = 40,
            createdAt = 1000, lines = listOf(AxisLine(0, "第一句", 0, 900), AxisLine(1, "第二句", 1000, 1900)))
        ManualAxisResolver.store(app).save(axis)
        return axis
    }

    private fun pushes() = shadowOf(app).broadcastIntents.filter { it.action == ManualAxisApi.ACTION_AXIS_PUSH }

    @Test
    fun syncRequestRepushesTheWholeLibraryToSystemUi() {
        saveAxis("歌一"); saveAxis("歌二")
        app.sendBroadcast(Intent(ManualAxisApi.ACTION_AXIS_SYNC_REQUEST).setPackage(app.packageName))
        shadowOf(Looper.getMainLooper()).idle()
        val until = System.currentTimeMillis() + 5_000
        // Polls every 20 ms for up to 5 s. If no push arrives in that time, single() below fails.
        while (pushes().isEmpty() && System.currentTimeMillis() < until) Thread.sleep(20) // pushed off the main thread
        val push = pushes().single()
        assertEquals("com.android.systemui", push.`package`)
        val files = push.getStringExtra(ManualAxisApi.EXTRA_FILES)!!
        assertTrue(files, files.contains("index.json") && files.contains("第一句"))
    }

    @Test
    fun otherActionsAreIgnored() {
        saveAxis("歌")
        // The receiver is called directly rather than through a broadcast, so it sees an action
        // that differs from ACTION_AXIS_SYNC_REQUEST. The 200 ms sleep gives any background push
        // time to appear.
        AxisSyncRequestReceiver().onReceive(app, Intent("com.example.lyricon.action.AXIS_SYNC_REQUEST"))
        Thread.sleep(200)
        assertTrue(pushes().isEmpty())
    }

    @Test
    fun axisLookupAnswersHitWithTheAxisJsonOrAMiss() {
        val axis = saveAxis("晴天")
        val uri = Uri.parse("content://${LiveStateProvider.AUTHORITY}")
        // The saved song key string is the call's argument, and it must come back as a hit whose
        // JSON holds the saved lines.
        val hit = app.contentResolver.call(uri, "axis_lookup", axis.songKey, null)!!
        assertTrue(hit.getBoolean("hit"))
        assertTrue(hit.getString("json")!!.contains("第二句"))
        val miss = app.contentResolver.call(uri, "axis_lookup", SongKey.of("没有", "人", 1_000), null)!!
        assertFalse(miss.getBoolean("hit"))
    }
}
