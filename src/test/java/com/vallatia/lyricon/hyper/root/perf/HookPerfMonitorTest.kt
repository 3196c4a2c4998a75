/*
 * Checks the process-wide hook performance monitor. When a shared preference enables it, the
 * monitor collects per-hook timing samples and main-thread frame gaps. It reports them as a JSON
 * snapshot and pushes that snapshot to the app's live-state provider. Frames are fed by calling
 * the monitor's private static frame callback with made-up frame times while the shadow
 * choreographer is paused. The monitor is a singleton, so teardown turns it off and idles the
 * looper so a frame can end its loop.
 */
package com.vallatia.lyricon.hyper.root.perf

import android.os.Looper
import android.view.Choreographer
import com.vallatia.lyricon.app.live.LiveStateProvider
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HookPerfMonitorTest {
    /**
     * A singleton: what one test records stays until setEnabled(false) clears it, as the end of
     * the first test shows.
     */
    private val monitor = HookPerfMonitor.INSTANCE

    @After
    fun off() {
        monitor.setEnabled(false)
        ShadowChoreographer.setPaused(false) // static: the Compose tests after this one need their frames
        shadowOf(Looper.getMainLooper()).idle() // a frame sees the monitor off and ends the loop
    }

    @Test
    fun enabledMonitorPushesHookTimingsAndFramesToTheApp() {
        val app = RuntimeEnvironment.getApplication()
        // Frames are fed by hand below; the shadow's own vsync would spin the loop.
        ShadowChoreographer.setPaused(true)
        // Registers the provider the monitor pushes to; the pushed data is read back below from
        // the live_state preferences.
        Robolectric.setupContentProvider(LiveStateProvider::class.java, LiveStateProvider.AUTHORITY)
        val prefs = app.getSharedPreferences("perf", 0)
        prefs.edit().putBoolean("pref_debug_perf_monitor", true).commit()
        monitor.attach(app, prefs)

        monitor.recordSample("island.bind", 3_000_000)
        monitor.recordSample("island.bind", 1_000_000)
        monitor.recordSample("live.push", 1_500)
        // trace hands back the block's own value.
        assertEquals(42, monitor.trace("traced") { 42 })
        shadowOf(Looper.getMainLooper()).idle() // the frame callback is registered on the main thread
        // frameCallback is a private static field, read by reflection so frames can be driven
        // directly.
        val frame = HookPerfMonitor::class.java.getDeclaredField("frameCallback").apply { isAccessible = true }
            .get(null) as Choreographer.FrameCallback
        var t = 1_000_000_000L
        // Frames at 1.000 s, then +16, +60 and +120 ms. The first sets only a baseline, so 3 gaps
        // count. 60 and 120 are slow and over 50 ms, only 120 is over 100 ms, and the largest gap
        // is 120.
        for (gapMs in listOf(0L, 16L, 60L, 120L)) { t += gapMs * 1_000_000L; frame.doFrame(t) }
        val frames = monitor.snapshot().getJSONObject("frames")
        assertEquals(3, frames.getLong("total"))
        assertEquals(2, frames.getLong("slow"))
        assertEquals(2, frames.getLong("slow50"))
        assertEquals(1, frames.getLong("slow100"))
        assertEquals(120, frames.getLong("maxGapMs"))
        // Advancing 5.2 s of looper time lets the periodic push to the app run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5200))

        val live = app.getSharedPreferences("live_state", 0)
        var json: String? = null
        // The pushed JSON may land later, so the preference is polled for up to 200 × 20 ms = 4 s.
        for (i in 0 until 200) { json = live.getString("perf_json", null); if (!json.isNullOrEmpty()) break; Thread.sleep(20) }
        val snap = JSONObject(json!!)
        assertTrue(snap.getBoolean("enabled"))
        assertTrue(snap.getJSONObject("frames").getLong("total") >= 3)
        val hooks = snap.getJSONArray("hooks")
        assertEquals(3, hooks.length())
        assertEquals("island.bind", hooks.getJSONObject(0).getString("name"))
        // island.bind got 3 ms and 1 ms: an average of 2000 µs and a maximum of 3000 µs.
        assertEquals(2000.0, hooks.getJSONObject(0).getDouble("avgUs"), 0.0)
        assertEquals(3000.0, hooks.getJSONObject(0).getDouble("maxUs"), 0.0)
        assertTrue(live.getLong("perf_at", 0) > 0)

        monitor.setEnabled(false)
        // Turning the monitor off clears the recorded hooks.
        assertEquals(0, monitor.snapshot().getJSONArray("hooks").length())
        assertEquals(false, monitor.snapshot().getBoolean("enabled"))
    }

    @Test
    fun p95AndTheHookCap() {
        val stat = HookPerfMonitor.Stat()
        for (i in 1..100) stat.add(i * 1000L)
        // the ring keeps the last 64 samples: 37..100 µs; index 60 of them is 97 µs
        assertEquals(97_000L, stat.p95Ns())
        // The average covers all 100 samples, not only the ring: (1 + … + 100) × 1000 / 100 =
        // 50500 ns.
        assertEquals(50_500L, stat.avgNs())
        // 40 distinct hook names are recorded, but the snapshot lists only 32 of them.
        for (i in 0 until 40) monitor.recordSample("h$i", 10)
        assertEquals(32, monitor.snapshot().getJSONArray("hooks").length())
    }
}
