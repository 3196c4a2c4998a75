package com.vallatia.lyricon.app.activity

import android.content.Context
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import com.vallatia.lyricon.app.UiTestSupport
import com.vallatia.lyricon.app.UiTestSupport.idle
import com.vallatia.lyricon.app.UiTestSupport.shows
import com.vallatia.lyricon.app.UiTestSupport.tap
import com.vallatia.lyricon.app.UiTestSupport.texts
import com.vallatia.lyricon.app.util.MasterPrefs
import com.vallatia.lyricon.app.util.SectionOrder
import com.vallatia.lyricon.app.util.StatusBarPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Ignore
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The main window (issue 3): MainActivity -> MainNav, its pages and the home screen's jobs. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class MainActivityTest {
    private val app: Context get() = RuntimeEnvironment.getApplication()
    private val prefs get() = app.getSharedPreferences("com.example.lyricon_preferences", Context.MODE_PRIVATE)

    /** Starts MainActivity, on the classic dashboard (skin 0) when [classic], else on the default board skin. */
    private fun start(classic: Boolean = false): MainActivity {
        UiTestSupport.staticBackground()
        if (classic) prefs.edit().putBoolean("pref_home_skin_v5_migrated", true).putInt("pref_home_skin", 0).commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        return activity
    }

    @Suppress("DEPRECATION")
    private fun back(activity: MainActivity) {
        activity.onBackPressed()
        idle()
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
    }

    @Ignore("the classic dashboard's endless preview spectrum keeps Robolectric's looper from idling")
    @Test
    fun homeSkinFollowsItsPreference() {
        val activity = start()
        assertFalse(shows(activity, "总开关"))
        prefs.edit().putBoolean("pref_home_skin_v5_migrated", true).putInt("pref_home_skin", 0).commit()
        idle()
        assertTrue(texts(activity).toString(), shows(activity, "总开关"))
    }

    @Ignore("the classic dashboard's endless preview spectrum keeps Robolectric's looper from idling")
    @Test
    fun dashboardShowsItsSectionsInTheStoredOrder() {
        SectionOrder.INSTANCE.write(app, "pref_home_section_order", listOf("sysinfo", "status", "master", "quick", "preview", "skin"))
        val activity = start(classic = true)
        val texts = texts(activity)
        val titles = listOf("系统信息", "模块状态", "总开关", "快捷入口", "实时预览", "首页主题").map { t -> texts.indexOf(t) }
        assertTrue("$titles $texts", titles.all { it >= 0 })
        assertEquals(titles.sorted(), titles)
        // module health and the device's Android version
        assertTrue(texts.toString(), shows(activity, "Android ${android.os.Build.VERSION.RELEASE}"))
    }

    @Ignore("the classic dashboard's endless preview spectrum keeps Robolectric's looper from idling")
    @Test
    fun masterSwitchMovesTheLyricsFromTheIslandToTheStatusBar() {
        SectionOrder.INSTANCE.write(app, "pref_home_section_order", listOf("master", "status", "quick", "preview", "skin", "sysinfo"))
        val activity = start(classic = true)
        val island = MasterPrefs.INSTANCE.getBoolean(app, "key_hook_enable_super_island", true)
        assertTrue(shows(activity, if (island) "开启中（歌词显示在超级岛）" else "已关闭（歌词显示在状态栏）"))
        touchSwitchBeside(activity, "超级岛歌词")
        // one value under each name: the island's switch and the status bar's, always opposite
        assertTrue(texts(activity).toString(), shows(activity, if (island) "已关闭（歌词显示在状态栏）" else "开启中（歌词显示在超级岛）"))
        assertEquals(!island, MasterPrefs.INSTANCE.getBoolean(app, "key_hook_enable_super_island", island))
        assertEquals(island, StatusBarPrefs.INSTANCE.getBoolean(app, "key_hook_enable_status_bar_lyric", !island))
    }

    @Ignore("the classic dashboard's endless preview spectrum keeps Robolectric's looper from idling")
    @Test
    fun quickTilesOpenTheirPages() {
        SectionOrder.INSTANCE.write(app, "pref_home_section_order", listOf("quick", "status", "master", "preview", "skin", "sysinfo"))
        val activity = start(classic = true)
        tap(activity, "没歌词自己敲时间")
        assertTrue(texts(activity).toString(), shows(activity, "打轴"))
        back(activity)
        assertTrue(shows(activity, "快捷入口"))
    }

    @Ignore("the classic dashboard's endless preview spectrum keeps Robolectric's looper from idling")
    @Test
    fun previewCardTapOpensListenRecords() {
        SectionOrder.INSTANCE.write(app, "pref_home_section_order", listOf("preview", "status", "master", "quick", "skin", "sysinfo"))
        val activity = start(classic = true)
        assertTrue(shows(activity, "实时预览"))
        tap(activity, "听歌记录 ›")
        assertTrue(texts(activity).toString(), shows(activity, "今日"))
    }

    /** A tap on the switch at the right end of the card row that holds [title] (the switch has no text). */
    private fun touchSwitchBeside(activity: MainActivity, title: String) {
        val root = composeRoot(activity.window.decorView) ?: error("no compose root")
        val node = UiTestSupport.node(activity, title)
        val view = root as View
        val density = view.resources.displayMetrics.density
        val y = node.boundsInRoot.bottom + 4 * density
        val x = view.width - 56 * density
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        idle()
    }

    private fun composeRoot(view: View): RootForTest? = when (view) {
        is RootForTest -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { composeRoot(view.getChildAt(it)) }
        else -> null
    }
}
