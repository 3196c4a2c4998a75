package com.vallatia.lyricon.app.activity

import android.content.Context
import com.vallatia.lyricon.app.UiTestSupport
import com.vallatia.lyricon.app.UiTestSupport.back
import com.vallatia.lyricon.app.UiTestSupport.shows
import com.vallatia.lyricon.app.UiTestSupport.tap
import com.vallatia.lyricon.app.UiTestSupport.texts
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The main window: MainActivity -> MainNav, its pages and the home screen's jobs. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class MainActivityTest {
    private val app: Context get() = RuntimeEnvironment.getApplication()
    private val prefs get() = app.getSharedPreferences("com.example.lyricon_preferences", Context.MODE_PRIVATE)

    /** Starts MainActivity, on the classic dashboard (skin 0) when [classic], else on the default board skin. */
    private fun start(classic: Boolean = false): MainActivity {
        if (classic) prefs.edit().putBoolean("pref_home_skin_v5_migrated", true).putInt("pref_home_skin", 0).commit()
        return UiTestSupport.startMain()
    }

    @Test
    fun everyPageOfTheHomeOpensAndBackReturnsHome() {
        val activity = start()
        assertTrue(texts(activity).toString(), shows(activity, "纯净蓝"))
        // the board home's tiles: each opens its page (the home is gone), system back returns home
        for (tile in listOf("歌词打轴", "超级岛", "状态栏歌词", "歌词源", "歌词源商店", "关于", "更多设置", "听歌记录")) {
            tap(activity, tile)
            assertFalse("$tile: ${texts(activity)}", shows(activity, "纯净蓝"))
            back(activity)
            assertTrue("back from $tile: ${texts(activity)}", shows(activity, "纯净蓝"))
        }
        // Advanced opens its UI style page (the settings area's CouiSettingsScreen)
        tap(activity, "更多设置")
        tap(activity, "界面风格")
        assertTrue(texts(activity).toString(), shows(activity, "启用超级岛"))
    }
}
