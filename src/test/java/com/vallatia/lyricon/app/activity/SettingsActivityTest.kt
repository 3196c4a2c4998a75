package com.vallatia.lyricon.app.activity

import com.vallatia.lyricon.app.UiTestSupport.idle
import com.vallatia.lyricon.app.UiTestSupport.shows
import com.vallatia.lyricon.app.UiTestSupport.tap
import com.vallatia.lyricon.app.util.MasterPrefs
import com.vallatia.lyricon.app.util.StatusBarPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The super island settings window: its rows write MasterPrefs; a custom glow colour opens its dialog. */
@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {
    @Test
    fun rowsWriteTheirPrefsAndTheGlowModeOpensTheColourDialog() {
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        idle()
        val prefs = MasterPrefs.INSTANCE
        assertTrue(shows(activity, "超级岛歌词 · Xposed 模块"))
        assertTrue(shows(activity, "启用超级岛歌词"))

        // a switch: on by default, a tap turns it off
        tap(activity, "不做宽度限制")
        assertFalse(prefs.getBoolean(activity, "key_hook_island_disable_width_limit", true))

        // the super island switch turns the status-bar lyric on when it goes off (one of the two)
        tap(activity, "启用超级岛歌词")
        assertFalse(prefs.getBoolean(activity, "key_hook_enable_super_island", true))
        assertTrue(StatusBarPrefs.INSTANCE.getBoolean(activity, "key_hook_enable_status_bar_lyric", false))

        // a choice stores the id of the picked option (font weight 600)
        tap(activity, "字重")
        tap(activity, "半粗（600）")
        assertEquals(600, prefs.getInt(activity, "key_hook_font_weight", 0))

        // the cover turns like a record: the key the island's rotation controller reads
        tap(activity, "封面旋转")
        assertTrue(prefs.getBoolean(activity, "island_album_cover_rotation", false))

        // the sides' content: the island's IslandContentMode codes
        tap(activity, "右侧内容")
        tap(activity, "当前时间")
        assertEquals(102, prefs.getInt(activity, "island_right_content_mode", 0))

        // glow colour mode → preset (1) opens the colour dialog; the colour picked there is stored
        tap(activity, "环形光颜色")
        tap(activity, "彩虹")
        assertEquals(3, prefs.getInt(activity, "key_hook_island_ring_glow_mode", 0))
        tap(activity, "环形光颜色")
        tap(activity, "预设颜色")
        assertEquals(1, prefs.getInt(activity, "key_hook_island_ring_glow_mode", 0))
        assertTrue(shows(activity, "紫"))
        tap(activity, "紫")
        assertEquals(0xFF7C4DFF.toInt(), prefs.getInt(activity, "key_hook_island_ring_glow_color", 0))

        // text colour style → custom (5) opens the text colour dialog
        tap(activity, "文字配色")
        tap(activity, "自定义颜色")
        assertEquals(5, prefs.getInt(activity, "key_hook_text_color_style", 0))
        assertTrue(shows(activity, "自定义文字颜色"))
        tap(activity, "金")
        assertEquals(0xFFFFD54F.toInt(), prefs.getInt(activity, "key_hook_text_color", 0))
    }
}
