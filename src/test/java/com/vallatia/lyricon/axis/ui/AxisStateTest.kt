/*
 * Drives AxisState through each of its jobs under Robolectric: pasting or importing lyrics into
 * draft lines, tapping times against a local or player clock, editing in review and proofread,
 * saving to the manual library, exporting and importing, and online search. Each test builds its
 * own state. setUp installs a LyricHostServer with the standard songs, empties LyricSearch's cache
 * and blocks, and swaps Main for an unconfined test dispatcher so work launched on Main runs at
 * once. Time moves only when a test idles the main looper through pass, which keeps tapped times
 * exact.
 */
package com.vallatia.lyricon.axis.ui

import com.vallatia.lyricon.app.AppStart
import android.app.Application
import android.graphics.Bitmap
import android.os.Looper
import android.os.SystemClock
import com.vallatia.lyricon.axis.TestDocs
import com.vallatia.lyricon.axis.TestSongs
import com.vallatia.lyricon.axis.api.ManualAxisApi
import com.vallatia.lyricon.axis.core.LyricRanker
import com.vallatia.lyricon.axis.core.LyricSearch
import com.vallatia.lyricon.axis.core.ManualAxisResolver
import com.vallatia.lyricon.axis.core.Precision
import com.vallatia.lyricon.axis.core.SongKey
import com.vallatia.lyricon.axis.core.WebSong
import java.io.File
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import stubs.server.axis.LyricHostServer

/** AxisState, the timing tool's screen state and logic, job by job. (NATIVE: the Compose sandbox.) */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AxisStateTest {
    /**
     * The Robolectric application, used as the Context for saving, importing, toasts and the
     * recorded broadcasts.
     */
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Created anew in each setUp. tearDown closes it and clears its host properties.
     */
    private lateinit var server: LyricHostServer

    @Before fun setUp() {
        AppStart.settle()
        Dispatchers.setMain(UnconfinedTestDispatcher())
        server = TestSongs.standard(LyricHostServer()).install()
        // Cached results and blocks from an earlier test would otherwise change what search
        // returns here.
        LyricSearch.clearCache(); LyricSearch.clearBlocks()
    }

    @After fun tearDown() {
        Dispatchers.resetMain()
        // Drains work still queued on the main looper before the server goes away.
        shadowOf(Looper.getMainLooper()).idle()
        // Each key the server reports as a host property is removed from the system properties, so
        // a later test does not inherit it.
        server.close(); server.hostProperties().keys.forEach(System::clearProperty)
    }

    /**
     * Advances the main looper's clock by ms and runs what falls due. The local tap clock reads
     * this clock, so pass(2000) after play puts the position at 2000.
     */
    private fun pass(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Builds a state for 歌 by 人 lasting 200 s by default, and pastes the lines one per row. The
     * assertion fails the test if the paste is refused, so callers start on Tap with a ready
     * draft.
     */
    private fun pasted(vararg lines: String, dur: Long = 200_000) = AxisState("歌", "人", dur).apply {
        pasted = lines.joinToString("\n"); assertTrue(usePasted())
    }

    @Test
    fun pastedTextBecomesDraftLinesWithoutMetadata() {
        val s = AxisState("歌", "人", 200_000)
        // A paste that is only whitespace and newlines gives no lines and is refused.
        s.pasted = "  \n"
        assertFalse(s.usePasted())
        // Both credit lines are dropped as metadata, the time tag is stripped, CRLF and the blank
        // line are handled, and &amp; is decoded.
        s.pasted = "作词：某人\r\n[00:01.00]第一句\n\n第二 句 &amp; more\n编曲: X"
        assertTrue(s.usePasted())
        assertEquals(Route.Tap, s.route)
        assertEquals(listOf("第一句", "第二 句 & more"), s.draft.map { it.text })
        assertEquals(listOf(null, null), s.begins.toList())
        // CJK characters count one token each and spaces split the rest: 第一句 gives 3, while 第 二 句
        // & more gives 5.
        assertEquals(listOf(3, 5), s.wordsDone.map { it.size })
        assertEquals("手动粘贴 · 2 句", s.sourceLabel)
    }

    @Test
    fun tapTimesCharsAndLinesWithLeadUndoAndClockControls() {
        val s = pasted("你好", "ab cd", "尾")
        s.togglePlay()                         // local clock from 0
        pass(2000); s.tap()                    // 你: 2000 - 40 lead
        pass(300); s.tap()                     // 好: no lead inside a line
        assertEquals(listOf<Long?>(1960, 2300), s.wordsDone[0].toList())
        assertEquals(1960L, s.begins[0]); assertEquals(1 to 0, s.cursorLine to s.cursorChar)
        s.undo(); s.undo()                     // back over line 0's two taps
        assertEquals(listOf<Long?>(null, null), s.wordsDone[0].toList()); assertNull(s.begins[0])
        // LINE mode marks a whole line per tap. With the lead at 0, the times equal the clock.
        s.tapMode = TapMode.LINE; s.leadMs = 0
        s.tap(); s.tap()
        assertEquals(listOf(2300L, 2300L), listOf(s.begins[0], s.begins[1]))
        // A line tap also times the line's first token and leaves the rest untimed.
        assertEquals(listOf<Long?>(2300, null), s.wordsDone[1].toList())
        // pause freezes the clock; skip moves it without the player; jump clamps at 0
        s.togglePlay(); pass(5000)
        assertEquals(2300L, s.positionMs())
        s.skip(10_000); assertEquals(12_300L, s.positionMs())
        // 2300 - 20000 would be negative, so the position is clamped to 0. jumpTo clamps at the
        // other end, to the 200 s duration.
        s.jump(-20_000); assertEquals(0L, s.positionMs())
        s.jumpTo(500_000); assertEquals(200_000L, s.positionMs())
        // shift, sort, reset, rewrite
        s.begins[2] = 1000L
        // Each begin moves by -1500: 2300 becomes 800, and 1000 would become -500, so it is
        // clamped to 0.
        s.shiftAll(-1500)
        assertEquals(listOf(800L, 800L, 0L), s.begins.toList())
        // Lines are ordered by begin, so the 0 ms line moves first. The two 800 ms lines keep
        // their relative order.
        s.sortByTime()
        assertEquals(listOf("尾", "你好", "ab cd"), s.draft.map { it.text })
        s.resetTiming()
        assertTrue(s.begins.all { it == null } && s.wordsDone.all { r -> r.all { it == null } })
        s.draft[0].keep = false
        s.clearTimesForRewrite()
        assertEquals(1, s.cursorLine); assertEquals(listOf(1, 2, 2), s.wordsDone.map { it.size })
    }

    @Test
    fun followsThePlayerThroughItsLambdas() {
        // Records each command the state sends to the player as its name and argument.
        val commands = mutableListOf<Pair<String, Long>>()
        // The player state the lambda hands back. Null stands for no player being present.
        var live: LiveState? = null
        // A real 8×8 PNG, so refreshCover has a decodable image to load.
        val cover = File(app.cacheDir, "cover.png").apply {
            outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val s = AxisState("歌", "人", 200_000)
        s.bindLiveState({ live }, { c, a -> commands += c to a }, { cover })
        s.pasted = "一\n二"; s.usePasted()
        // With no player state, following stays off while the wish to follow is kept.
        assertFalse(s.following); assertTrue(s.followIntent)      // no player yet
        live = LiveState(42_000, playing = true, durationMs = 210_000, hasLyric = true)
        s.startFollowing()
        // Once following, the duration and lyric flag come from the player rather than the
        // constructor.
        assertTrue(s.following); assertEquals(210_000L, s.durationMs); assertTrue(s.playerHasLyric)
        assertEquals(42_000L, s.positionMs())
        s.jump(3000); s.playPause()
        // jump(3000) from 42 000 becomes a seek to 45 000. playPause sends toggle with a 0
        // argument.
        assertEquals(listOf("seek_to" to 45_000L, "toggle" to 0L), commands)
        live = live!!.copy(positionMs = 50_000)
        s.tap()
        // The tap reads the player's 50 000 and applies the 40 ms lead, giving 49 960.
        assertEquals(49_960L, s.begins[0])
        live = null; s.syncFromPlayer()
        // Losing the player stops playback but keeps following on.
        assertFalse(s.playing); assertTrue(s.following)
        s.refreshCover()
        assertEquals(8, s.coverBmp!!.width)
        // When the file is gone, the cover is cleared instead of keeping the old bitmap.
        cover.delete(); s.refreshCover(); assertNull(s.coverBmp)
    }

    @Test
    fun reviewAndProofreadEditLinesAndTimes() {
        val s = pasted("一二", "三", "四五")
        s.updateLineText(0, "一二三")
        // Rewriting the text resizes that line's token times to the new three characters.
        assertEquals(3, s.wordsDone[0].size)
        s.moveLineDown(0)
        assertEquals(listOf("三", "一二三", "四五"), s.draft.map { it.text })
        s.moveLineUp(1); s.moveLineUp(0)                     // the first can't go further up
        assertEquals(listOf("一二三", "三", "四五"), s.draft.map { it.text })
        s.deleteLine(1)
        assertEquals(listOf("一二三", "四五"), s.draft.map { it.text })
        s.draft[1].keep = false
        // keptRows returns the indexes of the ticked lines only.
        assertEquals(listOf(0), s.keptRows())
        // proofread: a line and its words move together; one word alone; delete a word
        s.begins[0] = 1000L; s.wordsDone[0][0] = 1000L; s.wordsDone[0][1] = 1200L
        s.adjustTime(0, -100)
        // The line and its timed words shift together: 1000→900 and 1200→1100, while the untimed
        // third word stays null.
        assertEquals(900L, s.begins[0]); assertEquals(listOf<Long?>(900, 1100, null), s.wordsDone[0].toList())
        s.adjustWord(0, 2, 50)                               // untimed: from the line's begin
        // The untimed word is placed from the line's begin: 900 + 50 = 950.
        assertEquals(950L, s.wordsDone[0][2])
        s.deleteWord(0, 1)
        // Removing word 1 takes out both 二 and its time, leaving 一三 at 900 and 950.
        assertEquals("一三", s.draft[0].text); assertEquals(listOf<Long?>(900, 950), s.wordsDone[0].toList())
        // 900 - 5000 is clamped to 0.
        s.adjustTime(0, -5000); assertEquals(0L, s.begins[0])
        val axis = s.buildAxis()!!
        assertEquals(listOf("一三"), axis.lines.map { it.text })
        // Only the ticked line goes into the axis. The precision is CHAR because its words carry
        // times.
        assertEquals(Precision.CHAR, axis.precision)
    }

    @Test
    fun saveWritesTheLibraryKeepsABakAndReKeysOnRename() {
        val s = pasted("一", "二", "三")
        // With no line tapped, saving is refused with a toast.
        assertFalse(s.saveTo(app))
        assertEquals("一句都还没敲，先敲一句再保存", ShadowToast.getTextOfLatestToast())
        s.begins[0] = 1000L; s.begins[1] = 3000L
        assertTrue(s.saveTo(app))
        assertEquals(Route.Save, s.route)
        assertEquals(listOf("一", "二"), s.savedAxis!!.lines.map { it.text })   // after the last tapped row: dropped
        val key = SongKey.of("歌", "人", 200_000)
        val entry = ManualAxisResolver.store(app).list().single()
        assertEquals(key, entry.songKey)
        // One save sends AXIS_SAVED, then AXIS_PUSH, in that order.
        assertEquals(listOf(ManualAxisApi.ACTION_AXIS_SAVED, ManualAxisApi.ACTION_AXIS_PUSH), shadowOf(app).broadcastIntents.map { it.action })
        // reopen, rename, save: same file, new key, a .bak of the first version
        assertTrue(s.openSaved(app, entry))
        // Reopening goes back to Tap with every row kept and the saved begins restored.
        assertEquals(Route.Tap, s.route); assertTrue(s.keepAllRows)
        assertEquals(listOf(1000L, 3000L), s.begins.toList())
        s.updateIdentity(newTitle = "新歌")
        assertTrue(s.saveTo(app))
        val list = ManualAxisResolver.store(app).list()
        assertEquals(listOf(SongKey.of("新歌", "人", 200_000)), list.map { it.songKey })
        // After the rename the library holds only the new key, still in the same file, and the
        // previous content is kept beside it as .bak.
        assertEquals(entry.fileName, list.single().fileName)
        assertTrue(File(app.filesDir, "lyrics/manual/${entry.fileName}.bak").isFile)
        // nothing ticked: nothing to save
        s.draft.forEach { it.keep = false }
        assertFalse(s.saveTo(app))
        assertEquals("没有可保存的行，检查一下歌词勾选", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun importsALocalLrcFile() {
        val docs = TestDocs(app)
        val uri = docs.uri("song.lrc")
        app.contentResolver.openOutputStream(uri)!!.use {
            // An LRC file with title and artist tags, word tags on the first line, and a last line
            // at 04:40, which is 280 000 ms.
            it.write("[ti:晴天]\n[ar:周杰伦]\n[00:01.00]<00:01.00>故<00:01.40>事\n[00:05.00]的小黄花\n[04:40.00]超出的一句\n".toByteArray())
        }
        val s = AxisState("", "", 0)
        // Empty identity and zero duration: the tags fill the title and artist, and no line is
        // dropped for length.
        assertTrue(s.importLocalFile(app, uri))
        assertEquals(Route.Review, s.route)
        assertEquals("晴天" to "周杰伦", s.title to s.artist)
        assertEquals(listOf(1000L, 5000L, 280_000L), s.begins.toList())
        assertEquals(listOf<Long?>(1000, 1400), s.wordsDone[0].toList())
        assertTrue(s.sourceLabel, s.sourceLabel.startsWith("本地文件 · 3 句（自带时间）"))
        // played song is 269 s: the last line starts past it and is unticked
        val played = AxisState("晴天", "周杰伦", 269_000)
        assertTrue(played.importLocalFile(app, uri))
        assertEquals(listOf(true, true, false), played.draft.map { it.keep })
        assertEquals("已自动舍弃 1 句（超出这首歌 04:29）", played.dropNotice)
        // Back from this Review goes to Home, not to Search as in routesWalkBack.
        played.back(); assertEquals(Route.Home, played.route)
        // A document that does not exist makes the import return false.
        assertFalse(s.importLocalFile(app, docs.uri("missing.lrc")))
    }

    @Test
    fun exportsOneAxisAsJsonLrcAndWordLrc() {
        val docs = TestDocs(app)
        val s = pasted("你好", "再见")
        s.begins[0] = 1000L; s.wordsDone[0][0] = 1000L; s.wordsDone[0][1] = 1500L; s.begins[1] = 62_345L
        assertTrue(s.exportTo(app, docs.uri("draft.json")))              // the unsaved draft
        // The draft exports before any save. The song key holds the duration in seconds: 200 000
        // ms gives 200.
        assertTrue(docs.text("draft.json")!!.contains("\"songKey\": \"歌|人|200\""))
        assertTrue(s.saveTo(app))
        val axis = s.savedAxis!!
        assertTrue(s.exportLrcOf(app, axis, docs.uri("a.lrc")))
        // The length 03:20.00 comes from 200 000 ms. 62 345 ms is written as 01:02.34, so the half
        // centisecond is cut, not rounded up.
        assertEquals("[ti:歌]\n[ar:人]\n[by:词屿 · 打轴器]\n[length:03:20.00]\n[00:01.00]你好\n[01:02.34]再见\n", docs.text("a.lrc"))
        assertTrue(s.exportWordsOf(app, axis, docs.uri("w.lrc")))
        assertTrue(docs.text("w.lrc")!!.contains("[00:01.00]<00:01.00>你<00:01.50>好\n"))
        assertTrue(s.exportAxisOf(app, axis, docs.uri("a.json")))
        // exportLrc writes to a path of its own, with the same text as the LRC exported to the
        // document.
        val path = s.exportLrc(app)!!
        assertEquals(docs.text("a.lrc"), File(path).readText())
    }

    @Test
    fun backsUpAndRestoresTheLibrary() {
        val docs = TestDocs(app)
        val s = pasted("一")
        s.begins[0] = 500L; s.saveTo(app)
        assertTrue(s.exportAllTo(app, docs.uri("all.zip")))
        // The single-axis copy gets a createdAt one higher, so it counts as newer than the zip's
        // copy.
        assertTrue(s.exportAxisOf(app, s.savedAxis!!.copy(createdAt = s.savedAxis!!.createdAt + 1), docs.uri("one.json")))
        ManualAxisResolver.store(app).delete(s.savedAxis!!.songKey)
        val stamp = s.recentStamp
        assertEquals("导入成功 1 首", s.importFrom(app, docs.uri("all.zip")).label())     // application/zip
        assertEquals("导入成功 1 首", s.importFrom(app, docs.uri("one.json")).label())    // newer single axis
        // recentStamp rises by one for each successful import.
        assertEquals(stamp + 2, s.recentStamp)
        // The same newer file again is refused, because the stored copy is no older.
        assertTrue(s.importFrom(app, docs.uri("one.json")).label().startsWith("没有导入：已存在更新的轴"))
    }

    @Test
    fun undoAtALineStartKeepsTheBeginOfItsTimedTokens() {
        val s = pasted("你好", "尾")
        s.togglePlay(); pass(2000); s.tap(); pass(300); s.tap()
        // Undo removes only the second tap. The line's begin stays with its first timed token.
        s.undo()                               // back over 好 only
        assertEquals(listOf<Long?>(1960, null), s.wordsDone[0].toList()); assertEquals(1960L, s.begins[0])
    }

    @Test
    fun onlineSearchPickRatingUpgradeAndDirectSave() = runBlocking {
        val s = AxisState("晴天", "周杰伦", 269_000, startAtSearch = true)
        assertEquals(Route.Search, s.route)
        s.search()
        assertEquals(listOf("netease", "qq"), s.results.map { it.web!!.source })
        // The first result is taken as the playing song, and its duration matches 269 000 ms.
        assertTrue(s.isNowPlaying(s.results[0])); assertTrue(s.results[0].matches(269_000))
        // text only: rated, not directly savable
        assertFalse(s.pickCandidate(s.results[1]))
        assertEquals(LyricRanker.Level.TEXT_ONLY, s.docReport!!.level)
        assertFalse(s.directSave(app))
        assertEquals("只有文本、没有时间，得手打", ShadowToast.getTextOfLatestToast())
        assertEquals(Route.Review, s.route); s.back(); assertEquals(Route.Search, s.route)
        // word timing from NetEase: savable, saved as an online axis
        assertTrue(s.pickCandidate(s.results[0]))
        assertTrue(s.directSave(app))
        val saved = ManualAxisApi.resolve(app, "晴天", "周杰伦", 269_000)!!
        assertEquals("online" to "netease", saved.origin to saved.originSource)
        // The saved axis records where it came from and the rating score at pick time.
        assertEquals(s.docReport!!.score, saved.originScore)
        // a hand-made axis for the song is never replaced by an online one
        val manual = pasted("手打的词", dur = 269_000).apply { updateIdentity("晴天", "周杰伦"); begins[0] = 100L }
        assertTrue(manual.saveTo(app))
        assertTrue(s.pickCandidate(s.results[0]))
        // Once a hand-made axis exists for the same key, direct save of an online axis is refused.
        assertFalse(s.directSave(app))
        assertTrue(ShadowToast.getTextOfLatestToast().contains("已有手打的轴"))
        // LRCLIB word timing goes straight to Tap
        assertTrue(s.upgradeToWordSync())
        assertEquals(Route.Tap, s.route); assertEquals("在线逐字轴 · 12 句", s.sourceLabel)
        // The upgrade brings word times: the first line's three tokens at 1000, 1400 and 1800.
        assertEquals(listOf<Long?>(1000, 1400, 1800), s.wordsDone[0].toList())
        val nothing = AxisState("没有这首", "谁", 100_000)
        assertFalse(nothing.upgradeToWordSync())
        assertEquals("这首没有在线逐字轴，接着手敲就行", nothing.upgradeMsg)
        nothing.search()
        assertEquals("没搜到，把歌名改短一点、去掉括号和版本名再试", nothing.searchError)
        // A candidate whose web song yields no lyrics fails with its own message.
        assertFalse(nothing.pickCandidate(Candidate("x", "y", "", 0, emptyList(), false, WebSong("qq", "none", "x", "y", "", 0))))
        assertEquals("这首拿不到歌词，换一个候选试试", nothing.searchError)
        // Both sources are made to answer with error statuses, so the search reports a network
        // failure instead of no results.
        server.limit(LyricHostServer.NETEASE, 0, 429, 30); server.limit(LyricHostServer.QQ, 0, 503, 30)
        nothing.search()
        assertEquals("网络不通或接口暂时不可用，稍后再试", nothing.searchError)
    }

    @Test
    fun routesWalkBack() {
        // With no arguments the state starts at Home with no song chosen.
        val s = AxisState()
        assertEquals(Route.Home, s.route); assertEquals("还没选歌", s.sourceLabel)
        for ((from, to) in listOf(Route.Search to Route.Home, Route.Paste to Route.Home, Route.Review to Route.Search,
            Route.Tap to Route.Review, Route.Proofread to Route.Tap, Route.Save to Route.Home,
            Route.Transfer to Route.Home, Route.Library to Route.Home, Route.Home to Route.Home)) {
            // Each route is set, then back() is called, and the assertion message names the route
            // being checked.
            s.route = from; s.back(); assertEquals(from.name, to, s.route)
        }
        // Negative times show as 00:00. Minutes do not wrap: 3 725 000 ms is 62 min 5 s, giving
        // 62:05.
        assertEquals("00:00", mmss(-5)); assertEquals("62:05", 3_725_000L.mmss()); assertEquals("01:02.34", mmssCentis(62_345))
        assertEquals(9, Route.getEntries().size); assertEquals(2, TapMode.getEntries().size)
        assertTrue(SystemClock.elapsedRealtime() >= 0)
    }
}
