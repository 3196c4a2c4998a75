package com.vallatia.lyricon.app.activity

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.vallatia.lyricon.app.UiTestSupport.idle
import com.vallatia.lyricon.app.UiTestSupport.shows
import com.vallatia.lyricon.app.UiTestSupport.tap
import com.vallatia.lyricon.app.util.MasterPrefs
import com.vallatia.lyricon.app.util.StatusBarPrefs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

/** The status-bar lyric page: rows write StatusBarPrefs, colour modes exclude each other, restart without root shows the no-root dialog. */
@RunWith(RobolectricTestRunner::class)
class StatusBarLyricSettingsTest {
    @After
    fun clear() = System.clearProperty("chidao.su").let { }

    @Test
    fun rowsColourModesAndTheRestartWithoutRoot() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // the animated background draws a frame per vsync without end: the static one here
        activity.getSharedPreferences("com.example.lyricon_preferences", 0).edit().putBoolean("pref_advanced_流光背景", false).commit()
        activity.setContent { StatusBarLyricSettingsScreen() }
        idle()
        val sb = StatusBarPrefs.INSTANCE
        assertTrue(shows(activity, "启用状态栏歌词"))
        assertTrue(shows(activity, "图标"))

        // the enable switch: off here turns the super island on
        tap(activity, "启用状态栏歌词")
        assertFalse(sb.getBoolean(activity, "key_hook_enable_status_bar_lyric", true))
        assertTrue(MasterPrefs.INSTANCE.getBoolean(activity, "key_hook_enable_super_island", false))

        // rainbow is on at first; cover colour on clears it, then rainbow on again clears cover colour
        tap(activity, "封面取色")
        assertTrue(sb.getBoolean(activity, "key_hook_status_bar_lyric_cover_color_enabled", false))
        assertFalse(sb.getBoolean(activity, "key_hook_status_bar_lyric_rainbow_enabled", true))
        tap(activity, "彩虹歌词")
        assertTrue(sb.getBoolean(activity, "key_hook_status_bar_lyric_rainbow_enabled", false))
        assertFalse(sb.getBoolean(activity, "key_hook_status_bar_lyric_cover_color_enabled", true))

        // the anchor choice: the clock (1) shows the insertion picker
        tap(activity, "挂靠锚点")
        tap(activity, "时钟")
        assertEquals(1, sb.getInt(activity, "key_hook_status_bar_lyric_anchor_target", 0))
        assertTrue(shows(activity, "插入位置"))

        // restart with no su: the no-root dialog
        System.setProperty("chidao.su", File("../stubs/su/missing-su").absolutePath)
        tap(activity, "↻ 重启状态栏")
        var waited = 0
        while (!shows(activity, "没拿到 root 权限") && waited < 100) { Thread.sleep(100); idle(); waited++ }
        assertTrue(shows(activity, "没拿到 root 权限"))
    }
}
