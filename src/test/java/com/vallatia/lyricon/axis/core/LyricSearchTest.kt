/*
 * Robolectric tests of LyricSearch and LrclibSource against a local LyricHostServer loaded with
 * TestSongs.standard. install() sets system properties that hosted() uses to point the real host
 * URLs at the server, and tearDown clears those properties. Each test starts with an empty cache
 * and no cool-downs. server.requests and requestCount show which calls reached which host, which
 * is how caching and blocking are checked.
 */
package com.vallatia.lyricon.axis.core

import com.vallatia.lyricon.axis.TestSongs
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.axis.LyricHostServer
import stubs.server.axis.LyricHostServer.Companion.LRCLIB
import stubs.server.axis.LyricHostServer.Companion.NETEASE
import stubs.server.axis.LyricHostServer.Companion.QQ

/** The online sources against the hosts' stand-in: search, fetch, word sync, cache and cool-down. */
@RunWith(RobolectricTestRunner::class)
class LyricSearchTest {
    private lateinit var server: LyricHostServer

    @Before fun setUp() {
        server = TestSongs.standard(LyricHostServer()).install()
        LyricSearch.clearCache(); LyricSearch.clearBlocks()
    }

    @After fun tearDown() {
        server.close()
        // Without this, the host rewrite would outlive the closed server and reach the next test
        // class.
        server.hostProperties().keys.forEach(System::clearProperty)
    }

    @Test
    fun hostSettingRewritesOnlyTheHost() {
        assertEquals(server.base(NETEASE) + "/api/song/lyric", LyricSearch.hosted("https://music.163.com/api/song/lyric"))
        assertEquals("https://example.org/x", LyricSearch.hosted("https://example.org/x"))
    }

    @Test
    fun searchSongsAsksBothHostsAndDeduplicates() = runBlocking {
        val songs = LyricSearch.searchSongs("晴天 周杰伦")
        // QQ's 晴天 (269.4 s) is NetEase's again and goes; its live version stays
        assertEquals(listOf("netease" to "186016", "qq" to "003OUlho2HcRHC"), songs.map { it.source to it.id })
        // Durations and albums come from the host's song entries; the live song has no album.
        assertEquals(listOf(269_000L, 300_000L), songs.map { it.durationMs })
        assertEquals(listOf("叶惠美", ""), songs.map { it.album })
        // The query "晴天 周杰伦" goes out URL-encoded, with its space as %20.
        assertTrue(server.requests.any { it.startsWith("netease /api/search/get/web?s=%E6%99%B4%E5%A4%A9%20") })
        assertEquals(2, LyricSearch.searchSongs("晴天").size)
        assertEquals(emptyList<WebSong>(), LyricSearch.searchSongs("没有这首"))
        // the older path: title + artist first, the bare title only when that finds nothing
        assertEquals(listOf("186016"), LyricSearch.search("晴天", "周杰伦").map { it.id })
    }

    @Test
    fun fetchDocPrefersWordTimingThenLinesThenText() = runBlocking {
        val netease = LyricSearch.searchSongs("晴天 周杰伦")[0]
        val doc = LyricSearch.fetchDoc(netease)!!
        assertTrue(doc.hasWordSync)
        // The first klyric line is "[1000,19900]一(0,300)句(300,300)", so its words start at 1000
        // and 1000 + 300 = 1300.
        assertEquals(listOf<Long?>(1000, 1300), doc.wordTimes!![0])
        assertEquals(LyricRanker.Level.WORD_SYNC, LyricRanker.rank(doc, 269_000).level)
        // cached for 30 minutes: no second request
        val asked = server.requestCount(NETEASE)
        assertEquals(doc, LyricSearch.fetchDoc(netease))
        assertEquals(asked, server.requestCount(NETEASE))

        val qq = WebSong("qq", "0039MnYb0qxYhV", "晴天", "周杰伦", "", 269_400)
        val qqDoc = LyricSearch.fetchDoc(qq)!!
        assertFalse(qqDoc.hasWordSync)
        // QQ's lrc uses the "QQ" prefix, and its second line is at 1000 + 20000 = 21000 ms.
        assertEquals("QQ1句", qqDoc.lines[0]); assertEquals(21_000L, qqDoc.lineTimes!![1])
        val live = LyricSearch.searchSongs("Live").single()
        assertEquals("qq", live.source)
        val text = LyricSearch.fetchDoc(live)!!
        // The live song's lyric has no time tags, so lineTimes is null and only the text is kept.
        assertNull(text.lineTimes); assertEquals(listOf("第一句", "第二句"), text.lines)

        val lrclib = LrclibSource.fetch("7001")!!
        assertTrue(lrclib.hasWordSync); assertEquals("你好 world0", lrclib.lines[0])
        // An id the server doesn't know gives null.
        assertNull(LrclibSource.fetch("404"))
        // QQ wants its Referer, as the real host does
        assertTrue(server.requests.any { it.startsWith("qq /lyric/fcgi-bin/fcg_query_lyric_new.fcg?songmid=0039MnYb0qxYhV") })
    }

    @Test
    fun wordSyncFromLrclibExactThenBySearch() = runBlocking {
        val exact = LyricSearch.fetchWordSync("晴天", "周杰伦", 270_500)!!
        // The lyricsfile words start at t, t + 400 and t + 800, which gives 1000, 1400 and 1800.
        // The 270500 ms asked for is 1.5 s off 269000 and still counts as an exact get.
        assertEquals(listOf<Long?>(1000, 1400, 1800), exact.wordTimes!![0])
        assertTrue(server.requests.last().startsWith("lrclib /api/get?track_name="))
        // The cache is cleared so the next call reaches the server again.
        LyricSearch.clearCache()
        // 10 s off: the exact get misses, the search finds it
        assertNotNull(LyricSearch.fetchWordSync("晴天", "周杰伦", 280_000))
        assertTrue(server.requests.last().startsWith("lrclib /api/search?track_name="))
        // a NetEase doc cached for the same song does not hide LRCLIB's timing
        LyricSearch.clearCache()
        LyricSearch.fetchDoc(WebSong("netease", "186016", "晴天", "周杰伦", "", 269_000))
        assertNotNull(LyricSearch.fetchWordSync("晴天", "周杰伦", 269_000))
        assertNull(LyricSearch.fetchWordSync("", "周杰伦", 269_000))
        assertNull(LyricSearch.fetchWordSync("不存在", "谁", 100_000))
    }

    @Test
    fun retryAfterCoolsTheSourceDown() = runBlocking {
        // NetEase answers 429 with Retry-After 30 from its first request. Only QQ's two songs
        // remain, since there is no NetEase result to drop QQ's 晴天 as a duplicate.
        server.limit(NETEASE, after = 0, status = 429, retryAfterSec = 30)
        val songs = LyricSearch.searchSongs("晴天 周杰伦")
        assertEquals(listOf("0039MnYb0qxYhV", "003OUlho2HcRHC"), songs.map { it.id })
        // The range allows for one second passing before the check.
        assertTrue(LyricSearch.blockedSeconds("netease") in 29..30)
        // while cooling down, NetEase is not asked at all
        val asked = server.requestCount(NETEASE)
        LyricSearch.searchSongs("晴天")
        assertNull(LyricSearch.fetchDoc(WebSong("netease", "186016", "晴天", "周杰伦", "", 269_000)))
        assertEquals(asked, server.requestCount(NETEASE))
        // 503 without Retry-After: 60 s
        server.limit(QQ, after = 0, status = 503, retryAfterSec = null)
        // NetEase is blocked and QQ now answers 503, so no source answers and searchSongs throws.
        try { LyricSearch.searchSongs("晴天"); fail("no source answered") } catch (e: Exception) { }
        assertTrue(LyricSearch.blockedSeconds("qq") in 59..60)
        // With both sources cooling down, the call fails with an IOException.
        try { LyricSearch.searchSongs("晴天"); fail("all sources cool down") } catch (e: java.io.IOException) { }
        // LRCLIB is limited with the server's default status and a 5 s Retry-After; fetchWordSync
        // then gives null and blocks LRCLIB.
        server.limit(LRCLIB, after = 0, retryAfterSec = 5)
        assertNull(LyricSearch.fetchWordSync("晴天", "周杰伦", 269_000))
        assertTrue(LyricSearch.blockedSeconds("lrclib") in 4..5)
        LyricSearch.clearBlocks(); server.unlimit(NETEASE)
        // QQ's server limit is still on, yet the search returns NetEase's results instead of
        // throwing.
        assertEquals(listOf("netease"), LyricSearch.searchSongs("晴天 周杰伦").map { it.source }.distinct())
    }

    @Test
    fun anUnreachableHostIsANetworkFailure() = runBlocking {
        server.close()
        // searchSongs throws on the closed server while search() returns an empty list, and a
        // connection failure starts no cool-down.
        try { LyricSearch.searchSongs("晴天"); fail("no host answers") } catch (e: java.io.IOException) { }
        assertEquals(emptyList<WebSong>(), LyricSearch.search("晴天", ""))
        assertEquals(0L, LyricSearch.blockedSeconds("netease"))
    }
}
