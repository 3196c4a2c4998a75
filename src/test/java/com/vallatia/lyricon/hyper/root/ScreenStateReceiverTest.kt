/*
 * Starts SystemUI with the super island on through the stubbed Xposed host, shows a music island,
 * then sends screen broadcasts to ScreenStateReceiver. Screen off does nothing. Screen on and user
 * present each lead, after a delay, to a compact-mode update and one success line in the HookEntry
 * log. These log tags are the only outputs the test reads.
 */
package com.vallatia.lyricon.hyper.root

import com.vallatia.lyricon.app.AppStart
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import com.android.systemui.media.controls.models.player.MediaData
import com.vallatia.lyricon.hyper.root.island.IslandStatics
import miui.systemui.dynamicisland.window.DynamicIslandWindowView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import stubs.xposed.XposedHost
import java.time.Duration

/** Screen on or unlock re-applies the island's compact mode and glass, 600 ms later. */
@RunWith(RobolectricTestRunner::class)
class ScreenStateReceiverTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use asks Robolectric for the main looper's shadow afresh.
     */
    private val main get() = shadowOf(Looper.getMainLooper())

    @Before
    fun fresh() {
        AppStart.settle()
        IslandStatics.reset()
    }

    /**
     * Log entries are looked up by the tag with the Lyricon/ prefix, e.g. Lyricon/HookEntry.
     */
    private fun logs(tag: String) = ShadowLog.getLogsForTag("Lyricon/$tag").map { it.msg }

    @Test
    fun screenOnResyncsTheAttachedIsland() {
        app.getSharedPreferences(HookEntry.PREF_GROUP, 0).edit().putBoolean("key_hook_enable_super_island", true).commit()
        val loader = javaClass.classLoader!!
        XposedHost.loadModules(loader, "com.android.systemui")
        XposedHost.packageLoaded("com.android.systemui", loader)
        XposedHost.fire(Application::class.java.getDeclaredMethod("onCreate"), app)
        main.idle()
        // Exactly one registered receiver must be a ScreenStateReceiver; single fails if there are
        // none or several.
        val filter = shadowOf(app).registeredReceivers.single { it.broadcastReceiver is ScreenStateReceiver }.intentFilter
        assertTrue(filter.hasAction(Intent.ACTION_SCREEN_ON) && filter.hasAction(Intent.ACTION_USER_PRESENT))

        // SystemUI shows the music island.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val window = DynamicIslandWindowView(activity)
        activity.setContentView(window)
        IslandStatics.createIsland(window, MediaData("com.netease.cloudmusic", "0|com.netease.cloudmusic|1", "晴天", "周杰伦"))
        main.idle()

        ShadowLog.clear()
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF)) // off: nothing to do
        main.idleFor(Duration.ofSeconds(1))
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_ON))
        // At 500 ms after screen on no resync has run; the next 200 ms take the clock to 700 ms,
        // past the 600 ms delay.
        main.idleFor(Duration.ofMillis(500))
        assertEquals(emptyList<String>(), logs("HookEntry"))
        main.idleFor(Duration.ofMillis(200))
        assertTrue(logs("IslandCompactMode").any { it.startsWith("maybeUpdate alwaysHide=true") })
        assertEquals(listOf("亮屏后紧凑模式 + 玻璃材质同步完成"), logs("HookEntry"))

        app.sendBroadcast(Intent(Intent.ACTION_USER_PRESENT)) // unlock: the same resync
        main.idleFor(Duration.ofSeconds(1))
        // The unlock adds a second success line to the first, giving two.
        assertEquals(2, logs("HookEntry").size)
    }
}
