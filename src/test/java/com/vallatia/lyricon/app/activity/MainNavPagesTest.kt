package com.vallatia.lyricon.app.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import com.vallatia.lyricon.app.AppStart
import com.vallatia.lyricon.app.UiTestSupport
import com.vallatia.lyricon.app.UiTestSupport.back
import com.vallatia.lyricon.app.UiTestSupport.idle
import com.vallatia.lyricon.app.UiTestSupport.shows
import com.vallatia.lyricon.app.UiTestSupport.tap
import com.vallatia.lyricon.app.UiTestSupport.texts
import com.vallatia.lyricon.app.live.ListenPoster
import com.vallatia.lyricon.app.live.ListenRecordDb
import com.vallatia.lyricon.app.live.ListenRecordsStore
import com.vallatia.lyricon.app.live.LiveStateProvider
import com.vallatia.lyricon.app.util.MasterPrefs
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import stubs.server.appcore.HubServer
import java.io.ByteArrayInputStream
import java.io.File

/**
 * The pages' jobs as a person does them from MainActivity's home through MainNav: an art theme
 * imported from a content Uri on the Advanced page, made current, drawn as the home (its switch
 * touched) and removed; listen records deleted one by one, today's cleared, all cleared; the listen poster generated,
 * shared and saved; online presets listed, one preset's sections loaded and the chosen ones applied.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class MainNavPagesTest {
    private val app: Context get() = RuntimeEnvironment.getApplication()
    private val prefs get() = app.getSharedPreferences(MasterPrefs.PREF_NAME, Context.MODE_PRIVATE)

    @Before
    fun settle() = AppStart.settle()

    private fun start(): MainActivity = UiTestSupport.startMain()

    /** Runs the main looper until [done] (work on Dispatchers.IO comes back to it). */
    private fun waitUntil(what: String, activity: Activity, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what: ${texts(activity)}" }
            Thread.sleep(20)
            idle(50)
        }
    }

    /**
     * The window draws a frame, as a device does at each vsync: Compose measures and lays out in
     * AndroidComposeView.dispatchDraw, and content composed at measure time (BoxWithConstraints,
     * as the art theme's canvas) only exists after it. Robolectric draws nothing by itself.
     */
    private fun drawn(activity: Activity) {
        val decor = activity.window.decorView
        decor.draw(android.graphics.Canvas(Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)))
        idle(100)
    }

    /** A finger (down, then up) at [x], [y] of the activity's window, as the start runner's touch step. */
    /** A finger on the control drawn where [text] is (in the activity's window). */
    private fun touch(activity: Activity, text: String) {
        drawn(activity)
        val at = UiTestSupport.node(activity, text).boundsInWindow.center
        UiTestSupport.touch(activity.window.decorView, at.x, at.y)
    }

    @Test
    fun anArtThemeImportedFromAUriIsPickedDrawnAsTheHomeAndRemoved() {
        val pack = zip(
            "theme.json" to """{"id":"neon_2","name":"霓虹","dark":true,"canvas":[1000,2000],"bg":{"dark":"night.png"},
                "palette":{"accent":"#FF0000"}}""".toByteArray(),
            "nodes.json" to """{"nodes":[{"type":"text","rect":[0.1,0.1,0.8,0.05],"text":"霓虹之夜"},
                {"type":"button","rect":[0.1,0.2,0.3,0.04],"text":"去关于","action":"about"},
                {"type":"switch","rect":[0.6,0.2,0.12,0.03]}]}""".toByteArray(),
            "night.png" to png(20, 40, Color.BLUE),
        )
        val activity = start()
        // 更多设置 -> 导入主题包: the document picker opens; it answers with the zip's content Uri
        tap(activity, "更多设置")
        tap(activity, "导入主题包")
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.action)
        val uri = Uri.parse("content://com.android.providers.downloads.documents/document/neon.zip")
        shadowOf(app.contentResolver).registerInputStream(uri, ByteArrayInputStream(pack))
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(uri))
        waitUntil("the import toast", activity) { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("已导入主题：霓虹，可到首页主题条切换", ShadowToast.getTextOfLatestToast())
        assertTrue(File(app.filesDir, "themes/neon_2/nodes.json").isFile)

        // home: the theme is listed where the customise menu's picker reads it; picking it (the
        // picker's call, ArtThemeStore.setCurrent) makes the home the theme: its name heads the home
        // and the art layout's skin bar shows. (The picker's dropdown itself never settles under
        // Robolectric: its frames ask for frames at one instant.)
        back(activity)
        assertFalse(shows(activity, "霓虹"))
        assertEquals(listOf(ImportedTheme("neon_2", "霓虹")), ArtThemeStore.INSTANCE.list(app))
        ArtThemeStore.INSTANCE.setCurrent(app, "neon_2")
        idle(600)
        assertEquals("neon_2", prefs.getString(ArtThemeStore.KEY, null))
        assertEquals(HomeSkins.LAYOUT_ART, HomeSkins.INSTANCE.read(app))
        assertTrue(texts(activity).toString(), shows(activity, "霓虹") && shows(activity, "主题"))
        // the theme's canvas (ArtThemeHost) over the home, once the window has drawn: its text and button nodes
        drawn(activity)
        assertTrue(texts(activity).toString(), shows(activity, "霓虹之夜") && shows(activity, "去关于"))
        // its switch (rect 0.6,0.2,0.12,0.03 of a 1:2 canvas; the text's rect 0.1,0.1,0.8,0.05 gives the
        // canvas) flips super island with a touch, through ArtSwitchPointerHandler
        val title = UiTestSupport.node(activity, "霓虹之夜").boundsInWindow
        val w = title.width / 0.8f
        assertTrue(MasterPrefs.INSTANCE.getBoolean(app, "key_hook_enable_super_island", true))
        UiTestSupport.touch(activity.window.decorView, title.left + 0.56f * w, title.top + 0.23f * w)
        assertFalse(MasterPrefs.INSTANCE.getBoolean(app, "key_hook_enable_super_island", true))

        // removed (ArtThemeStore.remove): the files and the current choice go; the home is the art skin's own
        assertTrue(ArtThemeStore.INSTANCE.remove(app, "neon_2"))
        idle(600)
        assertFalse(File(app.filesDir, "themes/neon_2").exists())
        assertEquals(null, prefs.getString(ArtThemeStore.KEY, null))
        assertFalse(texts(activity).toString(), shows(activity, "霓虹"))
    }

    private fun finishedPlay(title: String, artist: String) {
        // a play finished through the live-state provider, as SystemUI reports it; it started today
        // (a run just after midnight would otherwise file it under yesterday)
        val midnight = java.util.Calendar.getInstance().apply {
            set(java.util.Calendar.HOUR_OF_DAY, 0); set(java.util.Calendar.MINUTE, 0); set(java.util.Calendar.SECOND, 0); set(java.util.Calendar.MILLISECOND, 0)
        }.timeInMillis
        app.contentResolver.call(Uri.parse("content://${LiveStateProvider.AUTHORITY}"), "publish_live", null, Bundle().apply {
            putBoolean("finalize", true); putString("title", title); putString("artist", artist); putString("package", "com.salt.music")
            putLong("f_started_at", maxOf(System.currentTimeMillis() - 180_000L, midnight)); putLong("f_listened_ms", 180_000L); putLong("f_duration_ms", 269_000L)
        })
    }

    @Test
    fun aListenRecordIsDeletedFromTheRecordsPage() {
        ListenRecordDb.clear(app)
        finishedPlay("晴天", "周杰伦")
        finishedPlay("稻香", "周杰伦")
        val activity = start()
        tap(activity, "听歌记录")
        assertTrue(texts(activity).toString(), shows(activity, "晴天") && shows(activity, "稻香"))
        // a long press selects a row, its delete button removes that play
        tap(activity, "晴天", long = true)
        tap(activity, "删除")
        assertFalse(texts(activity).toString(), texts(activity).contains("晴天"))
        assertEquals(1, ListenRecordsStore.countAll(app))

        // 清空 (the top bar's, drawn where a finger finds it) -> only today's details go; the totals stay
        val totals = ListenRecordsStore.loadTotals(app)
        touch(activity, "清空")
        tap(activity, "只清今天的 1 条明细")
        assertEquals(0, ListenRecordsStore.countAll(app))
        assertEquals(totals, ListenRecordsStore.loadTotals(app))
        assertTrue(texts(activity).toString(), shows(activity, "今天的明细已清空，累计保留"))

        // another play, the page opened again: 清空 -> 清空全部（含累计）: details and totals go
        back(activity)
        finishedPlay("七里香", "周杰伦")
        tap(activity, "听歌记录")
        assertTrue(texts(activity).toString(), shows(activity, "七里香"))
        touch(activity, "清空")
        tap(activity, "清空全部（含累计）")
        assertEquals(0, ListenRecordsStore.countAll(app))
        assertEquals(com.vallatia.lyricon.app.live.RecordTotals.EMPTY, ListenRecordsStore.loadTotals(app))
        assertTrue(texts(activity).toString(), shows(activity, "已清空全部记录") && !shows(activity, "七里香"))
    }

    @Test
    fun theListenPosterIsGeneratedSharedThroughAChooserAndSavedToTheGallery() {
        ListenRecordDb.clear(app)
        // a play of 3 minutes finished through the live-state provider, as SystemUI reports it
        app.contentResolver.call(Uri.parse("content://${LiveStateProvider.AUTHORITY}"), "publish_live", null, Bundle().apply {
            putBoolean("finalize", true); putString("title", "晴天"); putString("artist", "周杰伦"); putString("package", "com.salt.music")
            putLong("f_started_at", System.currentTimeMillis() - 180_000L); putLong("f_listened_ms", 180_000L); putLong("f_duration_ms", 269_000L)
        })
        val activity = start()
        tap(activity, "听歌记录")
        assertTrue(texts(activity).toString(), shows(activity, "晴天"))
        tap(activity, "生成听歌海报 ›")
        waitUntil("the poster", activity) { shows(activity, "保存到相册") }

        // the daily-photo switch under it is stored and the poster made again (the photo host is a
        // closed port here: the plain backdrop)
        System.setProperty("chidao.poster.host", "http://127.0.0.1:9")
        tap(activity, "每天换背景：关 · 点此开启")
        waitUntil("the switch", activity) { shows(activity, "每天换背景：开") }
        assertTrue(ListenPoster.dailyBgEnabled(app))
        System.clearProperty("chidao.poster.host")

        // share: the poster goes to MediaStore first, then out through the system chooser
        tap(activity, "分享")
        val chooser = shadowOf(activity.application).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("image/png", send.type)
        @Suppress("DEPRECATION")
        val shared = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)
        assertNotNull(shared)

        // save: one more insert into MediaStore's images under Pictures/词岛, and the dialog closes
        tap(activity, "保存到相册")
        assertTrue(texts(activity).toString(), shows(activity, "已保存到相册 Pictures/词岛"))
        assertFalse(texts(activity).contains("保存到相册"))
        val inserts = shadowOf(app.contentResolver).insertStatements
            .filter { it.uri == MediaStore.Images.Media.EXTERNAL_CONTENT_URI }
        assertEquals(2, inserts.size) // the share's save and the save button's
        for (insert in inserts) {
            assertEquals("Pictures/词岛", insert.contentValues.getAsString(MediaStore.Images.Media.RELATIVE_PATH))
            assertEquals("image/png", insert.contentValues.getAsString(MediaStore.Images.Media.MIME_TYPE))
        }
    }

    @Test
    fun onlinePresetsAreListedOnesSectionsLoadedAndTheChosenOnesApplied() {
        val hub = HubServer(2)
        System.setProperty("lyricon.host.presets.example", hub.baseUrl())
        try {
            hub.upload("p1", "蓝色玻璃", "a", "1", JSONObject()
                .put("appearance_background", JSONObject().put("pref_island_material_enabled", true).put("pref_island_blur_big_radius", 24.0))
                .put("appearance_size", JSONObject().put("pref_island_glass_alpha", 0.5))
                .put("ai", JSONObject()))
            hub.upload("p2", "二", "b", "2", JSONObject())
            hub.upload("p3", "三", "c", "3", JSONObject())
            val activity = start()
            tap(activity, "更多设置")
            tap(activity, "在线预设")
            waitUntil("the preset list", activity) { shows(activity, "蓝色玻璃") }
            assertTrue(shows(activity, "三"))          // the second page too
            tap(activity, "蓝色玻璃")
            waitUntil("the preset's sections", activity) { shows(activity, "应用所选分组") }
            assertTrue(shows(activity, "已选 2 组"))   // every non-empty section is chosen
            tap(activity, "外观尺寸")                   // leave the size section out
            assertTrue(texts(activity).toString(), shows(activity, "已选 1 组"))
            tap(activity, "应用所选分组")
            waitUntil("the apply toast", activity) { ShadowToast.getTextOfLatestToast() != null }
            assertEquals("已应用 2 项", ShadowToast.getTextOfLatestToast())
            assertEquals(prefs.all.toString(), 24, prefs.getInt("pref_island_blur_big_radius", 0))
            assertFalse(prefs.contains("pref_island_glass_alpha"))
        } finally {
            hub.close()
            System.clearProperty("lyricon.host.presets.example")
        }
    }
}
