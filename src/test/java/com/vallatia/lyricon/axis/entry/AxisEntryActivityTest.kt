package com.vallatia.lyricon.axis.entry

import com.vallatia.lyricon.app.AppStart
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.vallatia.lyricon.axis.ComposeDriver
import com.vallatia.lyricon.axis.TestDocs
import com.vallatia.lyricon.axis.TestSongs
import com.vallatia.lyricon.axis.api.ManualAxisApi
import com.vallatia.lyricon.axis.core.LyricSearch
import com.vallatia.lyricon.axis.core.ManualAxisResolver
import com.vallatia.lyricon.axis.core.Precision
import com.vallatia.lyricon.axis.core.SongKey
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import stubs.server.axis.LyricHostServer

/** The timing tool as a person meets it: AxisEntryActivity with a song's title, artist and duration. */
// NATIVE graphics, as the start runner: real pixels, and a sandbox of its own, so Compose's
// process-wide dispatchers here and in the other areas' Compose tests don't meet.
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class AxisEntryActivityTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var server: LyricHostServer

    @Before fun setUp() {
        AppStart.settle()
        server = TestSongs.standard(LyricHostServer()).install()
        LyricSearch.clearCache(); LyricSearch.clearBlocks()
    }

    /**
     * Set by open() so that tearDown can shut down whatever activity the test started.
     */
    private var controller: ActivityController<AxisEntryActivity>? = null

    @After fun tearDown() {
        // Destroyed and idled, so no tick of the Tap screen is left queued for the next test.
        controller?.let { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        shadowOf(Looper.getMainLooper()).idle()
        server.close(); server.hostProperties().keys.forEach(System::clearProperty)
    }

    /**
     * The defaults give the key 晴天|周杰伦|269, and 269000 ms is shown as 04:29.
     */
    private fun open(title: String = "晴天", artist: String = "周杰伦", durationMs: Long = 269_000): Pair<AxisEntryActivity, ComposeDriver> {
        val intent = Intent(app, AxisEntryActivity::class.java)
            .putExtra(AxisEntryActivity.EXTRA_TITLE, title)
            .putExtra(AxisEntryActivity.EXTRA_ARTIST, artist)
            .putExtra(AxisEntryActivity.EXTRA_DURATION_MS, durationMs)
        controller = Robolectric.buildActivity(AxisEntryActivity::class.java, intent).setup()
        val activity = controller!!.get()
        return activity to ComposeDriver(activity).apply { idle() }
    }

    @Suppress("DEPRECATION")
    private fun AxisEntryActivity.back(ui: ComposeDriver) { onBackPressed(); ui.idle() }

    @Test
    fun walksEveryRouteAndBackClosesAtHome() {
        val (activity, ui) = open()
        assertTrue(ui.has("晴天")); assertTrue(ui.has("04:29")); assertTrue(ui.has("当前播放"))
        ui.tap("在线搜词"); assertTrue(ui.has("搜索"))
        activity.back(ui); assertTrue(ui.has("备份与恢复"))
        ui.tap("已存的轴"); assertTrue(ui.has("还没有存过轴"))
        activity.back(ui)
        ui.tap("备份与恢复"); assertTrue(ui.has("导出全部"))
        activity.back(ui)
        ui.tap("粘贴歌词")
        // The 作词 line is dropped as metadata, which is why the screen then reports 2 句.
        ui.type("一行一句，直接粘就行", "作词：某人\n故事的小黄花\n从出生那年就飘着")
        ui.tap("用这些词打轴")
        assertTrue(ui.has("手动粘贴 · 2 句"))
        ui.tap("播放"); ui.idle(1500)
        ui.touch("敲 · 故")          // the press button, held and let go
        ui.tap("敲")                 // and through its accessibility click
        ui.tap("校对"); assertTrue(ui.has("共 1 句"))
        activity.back(ui); assertTrue(ui.has("撤销"))
        // Each back steps one screen down the route stack; only the back press at home finishes
        // the activity.
        activity.back(ui); assertTrue(ui.has("核对歌词"))
        activity.back(ui); assertTrue(ui.has("搜索"))
        activity.back(ui); assertTrue(ui.has("打轴设置"))
        assertFalse(activity.isFinishing)
        activity.back(ui)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun tapsALineAndSavesIt() {
        val (_, ui) = open()
        ui.tap("粘贴歌词")
        ui.type("一行一句，直接粘就行", "一二\n三")
        ui.tap("用这些词打轴")
        ui.tap("逐行"); ui.tap("播放")
        // The two lines are tapped about 2 s and 1 s apart after play starts.
        ui.idle(2000); ui.tap("敲")
        ui.idle(1000); ui.tap("敲")
        ui.tap("撤销"); ui.idle(500); ui.tap("敲")     // line 1 again, 1.1 s later
        ui.tap("整体+100")
        ui.tap("保存")
        assertTrue(ui.texts().toString(), ui.has("已保存"))
        val axis = ManualAxisResolver.store(app).load(SongKey.of("晴天", "周杰伦", 269_000))!!
        assertEquals(listOf("一二", "三"), axis.lines.map { it.text })
        assertEquals(Precision.CHAR, axis.precision)      // a line tap fills the first word
        // The windows are wide because the tap times depend on how far the idles advance playback.
        assertTrue(axis.lines[0].beginMs in 1600L..2700L)
        assertTrue(axis.lines[1].beginMs - axis.lines[0].beginMs in 2000L..2900L)
        val sent = shadowOf(app).broadcastIntents.map { it.action }
        assertTrue(sent.containsAll(listOf(ManualAxisApi.ACTION_AXIS_SAVED, ManualAxisApi.ACTION_AXIS_PUSH)))
        ui.tap("回首页"); assertTrue(ui.has("最近"))
    }

    @Test
    fun searchesPicksAndSavesAnOnlineLyricDirectly() {
        val (_, ui) = open()
        ui.tap("在线搜词")
        ui.tap("搜索")
        ui.until { ui.has("叶惠美") }
        assertTrue(ui.has("网易云")); assertTrue(ui.has("时长吻合")); assertTrue(ui.has("正在播放"))
        ui.tap("叶惠美")
        ui.until { ui.has("核对歌词") }
        // 12 lines with word timing at 96%, from NetEase's klyric.
        assertTrue(ui.texts().toString(), ui.has("叶惠美 · 12 句 · 逐字轴 · 96%"))
        assertTrue(ui.has("直接存成轴"))                  // times complete: it can be saved as it is
        ui.tap("直接存成轴")
        assertTrue(ui.has("已保存")); assertTrue(ui.has("在线 netease"))
        val axis = ManualAxisApi.resolve(app, "晴天", "周杰伦", 269_000)!!
        // An axis saved from an online lyric is not marked manual and keeps all 12 lines.
        assertFalse(axis.isManual); assertEquals(12, axis.lines.size)
    }

    @Test
    fun reviewsAndProofreadsRowsAndKeepsEveryRowThroughTheBoardSwitch() {
        val (activity, ui) = open()
        assertTrue(ui.has("时长（取自播放器）"))
        ui.tap("粘贴歌词"); assertTrue(ui.has("一行一句，直接粘进来"))
        ui.type("一行一句，直接粘就行", "一二\n三\n四五\n六")
        ui.tap("用这些词打轴")
        ui.tap("逐行"); ui.tap("播放"); ui.idle(1000); ui.tap("敲")     // only the first row is timed
        activity.back(ui); assertTrue(ui.has("核对歌词"))
        ui.type("三", "三三")
        ui.tapAfter("四五", "↑")                        // 一二 四五 三三 六
        ui.tapAfter("六", "删")
        ui.toggleBefore("三三")                          // unticked
        ui.tap("去打轴"); ui.tap("校对")
        assertTrue(ui.texts().toString(), ui.has("共 1 句"))   // up to the last timed row
        ui.touchEnd("保留全部行", 38f)                  // on the BoardSwitch: 16 dp padding + half its 44 dp
        assertTrue(ui.texts().toString(), ui.has("共 2 句"))   // every ticked row, the untimed 四五 too
        ui.tap("一二")                                   // opens the row
        ui.tap("+100")
        ui.tapAfter("二", "+50")                         // the untimed word: from the line's begin
        // Deleting the 一 word leaves the row's text as "二"; the 四五 row is then moved above it.
        ui.tapAfter("一", "删")
        ui.tapAfter("四五", "↑")
        ui.tap("保存"); assertTrue(ui.has("已保存"))
        val axis = ManualAxisResolver.store(app).load(SongKey.of("晴天", "周杰伦", 269_000))!!
        assertEquals(listOf("四五", "二"), axis.lines.map { it.text })
        val line = axis.lines[1]
        // The remaining word begins 50 ms after its line, since the untimed word counted from the
        // line's begin.
        assertEquals(listOf(50L), line.words.map { it.beginMs - line.beginMs })
    }

    /** Answers the document picker the screen just opened ([action]) with [uri]. */
    private fun AxisEntryActivity.pick(ui: ComposeDriver, action: String, uri: Uri) {
        // Takes the start request that the screen left pending, so every pick must follow exactly
        // one picker launch.
        val started = shadowOf(this).nextStartedActivityForResult
        assertEquals(action, started.intent.action)
        shadowOf(this).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(uri))
        ui.idle()
    }

    @Test
    fun importsExportsBacksUpAndKeepsTheLibraryThroughThePickers() {
        val docs = TestDocs(app)
        val lrc = docs.uri("song.lrc")
        // The bytes are seeded after uri(); the supplier reads the map only when the Uri is
        // opened.
        docs.files["song.lrc"] = "[ti:晴天]\n[ar:周杰伦]\n[00:01.00]<00:01.00>故<00:01.40>事\n[00:05.00]的小黄花\n".toByteArray()
        val (activity, ui) = open()
        // The +100 set on the home settings comes back as offsetMs 100 in the saved axis.
        ui.tap("逐行"); ui.tap("+100")                                  // the settings rows
        ui.tap("导入本地文件"); activity.pick(ui, Intent.ACTION_OPEN_DOCUMENT, lrc)
        // Both lines carry times, and the <..> tags supply the word times for the first line.
        assertTrue(ui.texts().toString(), ui.has("本地文件 · 2 句（自带时间）"))
        ui.tap("去打轴"); assertTrue(ui.has("逐行 ✓"))
        ui.tap("保存"); assertTrue(ui.has("已保存"))
        assertEquals(100, ManualAxisApi.resolve(app, "晴天", "周杰伦", 269_000)!!.offsetMs)
        // Each export row opens a CREATE_DOCUMENT picker, which is answered with a fresh TestDocs
        // Uri.
        for ((row, name) in listOf("导出 LRC" to "a.lrc", "导出逐字 LRC" to "w.lrc", "导出轴（JSON）" to "a.json")) {
            ui.tap(row); activity.pick(ui, Intent.ACTION_CREATE_DOCUMENT, docs.uri(name))
        }
        assertTrue(docs.text("a.lrc")!!.contains("[00:01.00]故事\n[00:05.00]的小黄花"))
        assertTrue(docs.text("w.lrc")!!.contains("[00:01.00]<00:01.00>故<00:01.40>事"))
        assertTrue(docs.text("a.json")!!.contains("\"songKey\": \"晴天|周杰伦|269\""))
        ui.tap("回首页"); assertTrue(ui.has("最近"))
        ui.tap("备份与恢复")
        ui.tap("导出全部"); activity.pick(ui, Intent.ACTION_CREATE_DOCUMENT, docs.uri("all.zip"))
        assertTrue(ui.has("已导出全部轴"))
        ui.tap("重新同步到系统界面")
        assertEquals(ManualAxisApi.ACTION_AXIS_PUSH, shadowOf(app).broadcastIntents.last().action)
        activity.back(ui); ui.tap("已存的轴")
        // The row is labelled by artist, duration, line count and manual origin.
        ui.tap("周杰伦 · 04:29 · 2 句 · 手打"); ui.tap("删除"); ui.tap("确认删除")
        assertTrue(ui.has("还没有存过轴")); assertTrue(ManualAxisResolver.store(app).list().isEmpty())
        assertEquals(ManualAxisApi.ACTION_AXIS_DROP, shadowOf(app).broadcastIntents.last().action)
        activity.back(ui); ui.tap("备份与恢复")
        ui.tap("导入"); activity.pick(ui, Intent.ACTION_OPEN_DOCUMENT, docs.uri("all.zip"))
        // The zip made above holds only the one saved axis.
        assertTrue(ui.has("导入成功 1 首"))
        activity.back(ui); ui.tap("已存的轴")
        ui.tap("周杰伦 · 04:29 · 2 句 · 手打"); ui.tap("打开编辑")
        assertTrue(ui.has("撤销")); assertTrue(ui.has("黄"))        // the Tap screen shows its tokens
    }

    @Test
    fun searchShowsTheNetworkFailureAndNothingFound() {
        // A title with no match in the catalog gives 没搜到; after the server closes, the same search
        // shows 网络不通.
        val (_, ui) = open(title = "没有这首")
        ui.tap("在线搜词"); ui.tap("搜索")
        ui.until { ui.has("没搜到") }
        server.close()
        ui.tap("搜索")
        ui.until { ui.has("网络不通") }
    }

    @Test
    fun upgradesToLrclibWordTiming() {
        val (_, ui) = open()
        ui.tap("在线搜词")
        // The LRCLIB word timing opens straight on the Tap screen with the lyricsfile's "你好
        // world0" line.
        ui.tap("在线逐字轴")
        ui.until { ui.has("撤销") }
        assertTrue(ui.has("world0"))
        assertNotNull(server.requests.firstOrNull { it.startsWith("lrclib /api/get?track_name=") })
    }
}
