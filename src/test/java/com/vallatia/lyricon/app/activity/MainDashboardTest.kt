package com.vallatia.lyricon.app.activity

import android.content.ComponentName
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.media.session.PlaybackState
import android.provider.Settings
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.PixelCopy
import android.view.View
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ActivityScenario
import com.vallatia.lyricon.app.LyriconApp
import com.vallatia.lyricon.app.UiTestSupport
import com.vallatia.lyricon.app.UiTestSupport.shows
import com.vallatia.lyricon.app.UiTestSupport.texts
import com.vallatia.lyricon.app.coui.CouiUiState
import com.vallatia.lyricon.app.live.AxisNotifListener
import com.vallatia.lyricon.app.live.LiveStateProvider
import com.vallatia.lyricon.app.live.MediaSessions
import com.vallatia.lyricon.app.live.recordingSession
import com.vallatia.lyricon.app.util.MasterPrefs
import com.vallatia.lyricon.app.util.SectionOrder
import com.vallatia.lyricon.app.util.StatusBarPrefs
import com.vallatia.lyricon.app.util.UpdateChecker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import java.io.File
import org.robolectric.shadows.ShadowSystemProperties
import stubs.server.appcore.UpdateServer

/**
 * The classic home dashboard, through MainActivity.
 *
 * Its preview card runs an endless spectrum animation and re-reads the now-playing data every
 * 500 ms, so nothing is ever idle on a running clock. The Compose test rule drives the activity's
 * composition with its own clock, held (autoAdvance off): each step moves it by a bounded time.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class MainDashboardTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private val app: Context get() = RuntimeEnvironment.getApplication()
    private val prefs get() = app.getSharedPreferences("com.example.lyricon_preferences", Context.MODE_PRIVATE)
    private val all = listOf("status", "master", "quick", "preview", "skin", "sysinfo")

    /** The UI style is process-wide (CouiUiState, set by MainActivity): the MIUI-style tests put back the default COUI. */
    @After
    fun defaultStyle() {
        CouiUiState.enabled.value = true
    }

    /** Moves the composition clock by [ms] (frames and delays included), then lets the rest settle. */
    private fun step(ms: Long = 300) {
        rule.mainClock.advanceTimeBy(ms)
        rule.waitForIdle()
    }

    /** MainActivity on the classic dashboard (skin 0), its sections stored in [order]. */
    private fun dashboard(vararg order: String): MainActivity {
        rule.mainClock.autoAdvance = false
        UiTestSupport.staticBackground()
        prefs.edit().putBoolean("pref_home_skin_v5_migrated", true).putInt("pref_home_skin", 0).commit()
        SectionOrder.INSTANCE.write(app, "pref_home_section_order", order.toList())
        var activity: MainActivity? = null
        ActivityScenario.launch(MainActivity::class.java).onActivity { activity = it }
        step()
        return activity!!
    }

    private fun tap(activity: MainActivity, text: String) {
        UiTestSupport.tap(activity, text)
        step()
    }

    /** The home skin follows its preference (the board skin, then the classic dashboard). */
    @Test
    fun homeSkinFollowsItsPreference() {
        rule.mainClock.autoAdvance = false
        UiTestSupport.staticBackground()
        var activity: MainActivity? = null
        ActivityScenario.launch(MainActivity::class.java).onActivity { activity = it }
        step()
        assertTrue(texts(activity!!).toString(), shows(activity!!, "纯净蓝"))
        assertFalse(shows(activity!!, "总开关"))
        prefs.edit().putBoolean("pref_home_skin_v5_migrated", true).putInt("pref_home_skin", 0).commit()
        step()
        assertTrue(texts(activity!!).toString(), shows(activity!!, "总开关"))
    }

    /**
     * The window's pixel at ([fx], [fy]) of its size, as the screen shows it: PixelCopy renders
     * through Robolectric's hardware renderer, which draws the flowing background's RuntimeShader
     * (a software canvas refuses it).
     */
    private fun pixel(activity: MainActivity, fx: Float, fy: Float): Int {
        val decor = activity.window.decorView
        val bmp = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        PixelCopy.request(activity.window, bmp, {}, Handler(Looper.getMainLooper()))
        shadowOf(Looper.getMainLooper()).idle()
        return bmp.getPixel((decor.width * fx).toInt().coerceAtLeast(2), (decor.height * fy).toInt())
    }

    /** Steps the clock (up to 3 s) until [done]: a preference change shows at a later frame. */
    private fun until(what: String, done: () -> Boolean) {
        for (i in 1..10) if (!done()) step()
        assertTrue(what, done())
    }

    /** The luminance of the page's background (the left edge, near the bottom). */
    private fun background(activity: MainActivity) = Color.luminance(pixel(activity, 0f, 0.95f))

    /** The MIUI style (COUI draws no app background) on the classic home (skin 0, no skin colours), in theme mode [mode]. */
    private fun unskinned(mode: Int): MainActivity {
        app.getSharedPreferences("pref_ui_style", 0).edit().putBoolean("ui_style_coui", false).commit()
        prefs.edit().putInt("pref_advanced_theme_mode", mode).commit()
        return dashboard("quick", "status", "master", "preview", "skin", "sysinfo")
    }

    /**
     * The theme mode (MainNav -> CouiTheme) and the background effect (AppBackground) follow
     * their stored preferences: dark and light pages; under a light home skin the skin's own colours
     * (CouiTheme lets a skin follow the system, whatever the mode); the flowing background drawn by
     * BgEffectBackground's painter moves with the frames, the flat one stays.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun themeModeAndBackgroundEffectFollowTheirPreferences() {
        val a = unskinned(2)
        until("dark") { background(a) < 0.1f }
        prefs.edit().putInt("pref_advanced_theme_mode", 1).commit()
        until("light") { background(a) > 0.8f }
        prefs.edit().putInt("pref_advanced_theme_mode", 2).putInt("pref_home_skin", HomeSkins.LAYOUT_BOARD).commit()
        until("board") { shows(a, HomeSkins.INSTANCE.board.name) }
        assertTrue("board ${background(a)}", background(a) > 0.5f)

        prefs.edit().putInt("pref_home_skin", 0).putBoolean("pref_advanced_流光背景", true).commit()
        until("classic") { shows(a, "总开关") }
        step(1000)
        val flowing = pixel(a, 0f, 0.1f)
        step(6000)
        assertNotEquals(Integer.toHexString(flowing), flowing, pixel(a, 0f, 0.1f))
        prefs.edit().putBoolean("pref_advanced_流光背景", false).commit()
        step(1000)
        val flat = pixel(a, 0f, 0.1f)
        step(6000)
        assertEquals(Integer.toHexString(flat), flat, pixel(a, 0f, 0.1f))
    }

    /** The sections in the stored order, module health from SystemUI's heartbeat, OS and device info, the update chip. */
    @Test
    fun dashboardShowsItsSectionsInTheStoredOrderWithHealthOsAndUpdate() {
        ShadowSystemProperties.override("ro.mi.os.version.name", "OS2.0")
        // SystemUI's heartbeat through the live-state provider: the module runs
        app.contentResolver.call(Uri.parse("content://${LiveStateProvider.AUTHORITY}"), "publish_live", null,
            Bundle().apply { putBoolean("hb", true); putLong("sysui_started_at", System.currentTimeMillis()) })
        // LyriconApp's start-up update check (after its own, which asks the unreachable default
        // hosts), against the update hosts' stand-in holding a newer release
        Thread.getAllStackTraces().filter { (_, st) -> st.any { it.className.contains("StartupRunnable") } }.keys.forEach { it.join(10_000) }
        val server = UpdateServer()
        try {
            System.setProperty("lyricon.host.modules.lsposed.org", server.baseUrl())
            System.setProperty("lyricon.host.api.github.com", server.baseUrl())
            server.publish("io.github.exampledev.chidao", UpdateServer.Release("2950-2.7.0", "", "", false, false,
                listOf(UpdateServer.Asset("chidao-2950-2.7.0-arm64-v8a.apk", ByteArray(8)))))
            LyriconApp.checkForUpdate(app as LyriconApp, app as LyriconApp)
        } finally {
            server.close()
            System.setProperty("lyricon.host.modules.lsposed.org", "http://127.0.0.1:9")
            System.setProperty("lyricon.host.api.github.com", "http://127.0.0.1:9")
        }
        assertEquals("2.7.0", UpdateChecker.getResult().value?.versionName)

        val activity = dashboard("sysinfo", "status", "master", "quick", "preview", "skin")
        val texts = texts(activity)
        val titles = listOf("系统信息", "模块状态", "总开关", "快捷入口", "实时预览", "首页主题").map { t -> texts.indexOf(t) }
        assertTrue("$titles $texts", titles.all { it >= 0 })
        assertEquals(titles.sorted(), titles)
        assertTrue(texts.toString(), shows(activity, "已激活"))
        assertTrue(texts.toString(), shows(activity, "HyperOS 2.0"))
        assertTrue(texts.toString(), shows(activity, "Android ${android.os.Build.VERSION.RELEASE}"))
        // the chip leads to About (which shows the found version); its back button returns home
        tap(activity, "有新版本 2.7.0")
        assertFalse(texts(activity).toString(), shows(activity, "快捷入口"))
        assertTrue(texts(activity).toString(), shows(activity, "发现新版本 2.7.0"))
        tap(activity, "‹ 返回")
        assertTrue(texts(activity).toString(), shows(activity, "快捷入口"))
    }

    /** A section moved through its title's menu is stored: the next start draws the moved order. */
    @Test
    fun aMovedSectionKeepsItsPlace() {
        val activity = dashboard(*all.toTypedArray())
        tap(activity, "系统信息")
        tap(activity, "置顶")
        assertEquals(listOf("sysinfo", "status", "master", "quick", "preview", "skin"),
            SectionOrder.INSTANCE.read(app, "pref_home_section_order", all))
        val texts = texts(activity)
        assertTrue(texts.toString(), texts.indexOf("系统信息") < texts.indexOf("模块状态"))
        // the rule itself: the item leaves its place, the target index is clamped to the list
        assertEquals(listOf("a", "c", "b"), SectionOrder.INSTANCE.move(listOf("a", "b", "c"), 1, 5))
        assertEquals(listOf("b", "a", "c"), SectionOrder.INSTANCE.move(listOf("a", "b", "c"), 0, 1))
        // unknown stored names are dropped, missing ones come first
        SectionOrder.INSTANCE.write(app, "pref_home_section_order", listOf("skin", "gone", "status"))
        assertEquals(listOf("master", "quick", "preview", "sysinfo", "skin", "status"),
            SectionOrder.INSTANCE.read(app, "pref_home_section_order", all))
    }

    /** The master switch writes one value under each name, the names the module reads. */
    @Test
    fun masterSwitchMovesTheLyricsFromTheIslandToTheStatusBar() {
        val activity = dashboard("master", "status", "quick", "preview", "skin", "sysinfo")
        val island = MasterPrefs.INSTANCE.getBoolean(app, "key_hook_enable_super_island", true)
        assertTrue(shows(activity, if (island) "开启中（歌词显示在超级岛）" else "已关闭（歌词显示在状态栏）"))
        touchSwitchBeside(activity, "超级岛歌词")
        // one value under each name: the island's switch and the status bar's, always opposite
        assertTrue(texts(activity).toString(), shows(activity, if (island) "已关闭（歌词显示在状态栏）" else "开启中（歌词显示在超级岛）"))
        assertEquals(!island, MasterPrefs.INSTANCE.getBoolean(app, "key_hook_enable_super_island", island))
        assertEquals(island, StatusBarPrefs.INSTANCE.getBoolean(app, "key_hook_enable_status_bar_lyric", !island))
        touchSwitchBeside(activity, "超级岛歌词")
        assertEquals(island, MasterPrefs.INSTANCE.getBoolean(app, "key_hook_enable_super_island", !island))
        assertEquals(!island, StatusBarPrefs.INSTANCE.getBoolean(app, "key_hook_enable_status_bar_lyric", island))
    }

    /** A tap on a tile opens its page; a long press and drag swaps two tiles, and the order is kept. */
    @Test
    fun quickTilesOpenTheirPagesAndSwapByDrag() {
        val keys = listOf("axis", "super", "status", "source", "store", "more")
        SectionOrder.INSTANCE.write(app, "pref_home_quick_order", keys)
        // The axis page's one-time access hint is a toast made after a withContext(IO), which the
        // test rule's dispatcher may resume off the main thread; marked as shown, it stays out.
        app.getSharedPreferences("axis_media_hint", 0).edit().putBoolean("shown", true).commit()
        val activity = dashboard("quick", "status", "master", "preview", "skin", "sysinfo")
        tap(activity, "没歌词自己敲时间")
        assertFalse(texts(activity).toString(), shows(activity, "快捷入口"))
        assertTrue(texts(activity).toString(), shows(activity, "打轴设置"))
        tap(activity, "‹")
        assertTrue(texts(activity).toString(), shows(activity, "快捷入口"))

        val before = texts(activity)
        assertTrue(before.indexOf("歌词打轴") < before.indexOf("超级岛设置"))
        val from = UiTestSupport.node(activity, "歌词打轴").boundsInRoot
        val to = UiTestSupport.node(activity, "超级岛设置").boundsInRoot
        rule.onNodeWithText("歌词打轴").performTouchInput {
            down(center)
            advanceEventTime(1000)
            val path = to.center - from.center
            for (i in 1..10) moveTo(center + path * (i / 10f), 20)
            up()
        }
        step()
        val after = texts(activity)
        assertTrue(after.toString(), after.indexOf("超级岛设置") < after.indexOf("歌词打轴"))
        assertEquals(listOf("super", "axis", "status", "source", "store", "more"),
            SectionOrder.INSTANCE.read(app, "pref_home_quick_order", keys))
    }

    /** The preview card follows the now-playing data; a tap opens the listen records. */
    @Test
    fun previewCardShowsTheNowPlayingAndOpensListenRecords() {
        val activity = dashboard("preview", "status", "master", "quick", "skin", "sysinfo")
        assertTrue(texts(activity).toString(), shows(activity, "未在播放 —— 打开音乐 App 即可实时显示"))
        publish("晴天", "周杰伦", "故事的小黄花", playing = true)
        step(600)
        assertTrue(texts(activity).toString(), shows(activity, "故事的小黄花"))
        assertTrue(texts(activity).toString(), shows(activity, "晴天 · 正在播放"))
        publish("晴天", "周杰伦", "故事的小黄花", playing = false)
        step(600)
        assertTrue(texts(activity).toString(), shows(activity, "晴天 · 已暂停"))
        tap(activity, "听歌记录 ›")
        assertTrue(texts(activity).toString(), shows(activity, "今日"))
        assertFalse(shows(activity, "实时预览"))
    }

    /** A skin picked in the home's ✎ menu is the home at once and is stored; so is an art theme. */
    @Test
    fun aSkinPickedInTheCustomiseMenuIsTheHomeAndIsStored() {
        rule.mainClock.autoAdvance = false
        UiTestSupport.staticBackground()
        File(app.filesDir, "themes/neon_2").apply { mkdirs() }.resolve("theme.json")
            .writeText("""{"id":"neon_2","name":"霓虹","dark":true}""")
        prefs.edit().putBoolean("pref_home_skin_v5_migrated", true).putInt("pref_home_skin", HomeSkins.LAYOUT_BOARD).commit()
        var activity: MainActivity? = null
        ActivityScenario.launch(MainActivity::class.java).onActivity { activity = it }
        step()
        val a = activity!!
        assertTrue(texts(a).toString(), shows(a, HomeSkins.INSTANCE.board.name))
        tap(a, "✎")
        assertTrue(texts(a).toString(), shows(a, "首页主题") && shows(a, "霓虹") && shows(a, "经典区块"))
        tap(a, HomeSkins.INSTANCE.vinyl.name)
        assertEquals(HomeSkins.INSTANCE.vinyl.id, prefs.getInt("pref_home_skin", -1))
        // the menu closes with its exit animation
        for (i in 1..10) if (shows(a, "首页主题")) step(500)
        assertFalse(texts(a).toString(), shows(a, "首页主题"))
        assertTrue(texts(a).toString(), shows(a, HomeSkins.INSTANCE.vinyl.name))
        assertFalse(shows(a, HomeSkins.INSTANCE.board.name))
        // the imported art theme: its card makes it the current theme and the home the art skin
        tap(a, "✎")
        tap(a, "霓虹")
        assertEquals("neon_2", prefs.getString(ArtThemeStore.KEY, null))
        assertEquals(HomeSkins.LAYOUT_ART, prefs.getInt("pref_home_skin", -1))
        // the classic layout: the dashboard's sections come back
        tap(a, "✎")
        tap(a, "经典区块")
        assertEquals(0, prefs.getInt("pref_home_skin", -1))
        assertTrue(texts(a).toString(), shows(a, "总开关"))
    }

    /** On the board skin, a tap on the progress bar seeks the playing session to that point. */
    @Test
    fun aTapOnTheBoardSkinsProgressBarSeeksThePlayer() {
        Settings.Secure.putString(app.contentResolver, "enabled_notification_listeners",
            ComponentName(app, AxisNotifListener::class.java).flattenToString())
        MediaSessions::class.java.getDeclaredField("cachedController").apply { isAccessible = true }.set(null, null)
        val calls = ArrayList<String>()
        recordingSession(app, calls, "com.example.player", "晴天", PlaybackState.STATE_PLAYING, 30_000L)

        rule.mainClock.autoAdvance = false
        UiTestSupport.staticBackground()
        prefs.edit().putBoolean("pref_home_skin_v5_migrated", true).putInt("pref_home_skin", HomeSkins.LAYOUT_BOARD).commit()
        app.contentResolver.call(Uri.parse("content://${LiveStateProvider.AUTHORITY}"), "publish_live", null, Bundle().apply {
            putString("title", "晴天"); putString("artist", "周杰伦"); putBoolean("playing", true)
            putString("package", "com.example.player"); putLong("duration_ms", 240_000L); putLong("position_ms", 30_000L)
        })
        var activity: MainActivity? = null
        ActivityScenario.launch(MainActivity::class.java).onActivity { activity = it }
        step(600)
        val a = activity!!
        // the bar lies over its two time labels: the track's length at its right end
        val end = UiTestSupport.node(a, "4:00").boundsInRoot
        val view = UiTestSupport.composeRoot(a) as View
        val density = view.resources.displayMetrics.density
        val left = view.width - end.right
        val x = left + (end.right - left) * 0.25f
        val y = end.top - 9 * density
        touchAt(view, x, y)
        step()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val seeks = calls.filter { it.startsWith("com.example.player seekTo ") }.map { it.substringAfterLast(' ').toLong() }
        assertEquals(calls.toString(), 1, seeks.size)
        assertTrue(seeks.toString(), kotlin.math.abs(seeks[0] - 60_000L) <= 2_400L)
    }

    /**
     * The Advanced page (更多设置): the theme mode's 深色 and the 流光背景 switch are
     * stored under the names MainNav and AppBackground read, and both readers follow (its presets
     * entry: MainNavPagesTest's hub test).
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theAdvancedPagesThemeModeAndFlowingBackgroundAreStoredAndFollowed() {
        val a = unskinned(1)
        tap(a, "更多设置")
        assertTrue(texts(a).toString(), shows(a, "主题模式"))
        assertTrue("light ${background(a)}", background(a) > 0.8f)
        tap(a, "深色")
        assertEquals(2, getSp(app).getInt("pref_advanced_theme_mode", -1))
        until("dark") { background(a) < 0.1f }
        val flat = pixel(a, 0f, 0.1f)
        tap(a, "流光背景")
        assertTrue(prefs.getBoolean("pref_advanced_流光背景", false))
        until("flowing") { pixel(a, 0f, 0.1f) != flat }
        val flowing = pixel(a, 0f, 0.1f)
        step(6000)
        assertNotEquals(Integer.toHexString(flowing), flowing, pixel(a, 0f, 0.1f))
    }

    private fun publish(title: String, artist: String, lyric: String, playing: Boolean) {
        app.contentResolver.call(Uri.parse("content://${LiveStateProvider.AUTHORITY}"), "publish_live", null, Bundle().apply {
            putString("title", title)
            putString("artist", artist)
            putString("lyric", lyric)
            putBoolean("playing", playing)
            putString("package", "com.example.player")
        })
    }

    /** A tap on the switch at the right end of the card row that holds [title] (the switch has no text). */
    private fun touchSwitchBeside(activity: MainActivity, title: String) {
        val view = UiTestSupport.composeRoot(activity) as View
        val node = UiTestSupport.node(activity, title)
        val density = view.resources.displayMetrics.density
        val x = view.width - 56 * density
        val y = node.boundsInRoot.bottom + 4 * density
        touchAt(view, x, y)
        step()
    }

    /** A finger down at ([x], [y]) of [view] and up 50 ms later, on the held clock. */
    private fun touchAt(view: View, x: Float, y: Float) {
        val t = SystemClock.uptimeMillis()
        for ((action, at) in listOf(MotionEvent.ACTION_DOWN to t, MotionEvent.ACTION_UP to t + 50)) {
            val e = MotionEvent.obtain(t, at, action, x, y, 0)
            view.dispatchTouchEvent(e)
            e.recycle()
        }
    }
}
