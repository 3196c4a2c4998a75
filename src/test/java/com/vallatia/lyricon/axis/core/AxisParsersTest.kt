/*
 * Plain JVM unit tests that feed fixed strings or objects into the core lyric helpers and assert
 * their exact outputs. The areas covered are LRC parsing and cleaning, QRC word times with
 * LyricRanker scoring, LRCLIB lyricsfile parsing, local LRC import read back against LrcWriter,
 * AxisValidator issues and time filling, SongKey and LyricPlaceholder, and OnlineToAxis. The tests
 * share no state, so they can run in any order.
 */
package com.vallatia.lyricon.axis.core

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The plain rules under the timing tool: LRC/QRC/LRCLIB parsing, ranking, validation, keys. */
class AxisParsersTest {

    @Test
    fun parseLrcReadsTimeTagsOffsetsEntitiesAndDropsMetadata() {
        // CRLF, metadata, entities and blank lines are mixed together here. "[00:02.50]" reads as
        // 2500 ms and "[01:02.345]" as 62 s + 345 = 62345 ms. The two tags on the 副歌 line each
        // give a line of their own, the untagged line gets a null time, and the offset is kept
        // apart rather than added to the times.
        val raw = "[offset:-120]\r\n[00:01.5]作词：某人\n[00:02.50]A &amp; B&nbsp;C\n[01:02.345][01:10]副歌 &lt;x&gt;\n纯文本\n\n"
        val p = LyricSearch.parseLrc(raw)
        assertEquals(listOf("A & B C", "副歌 <x>", "副歌 <x>", "纯文本"), p.lines)
        assertEquals(listOf(2500L, 62345L, 70000L, null), p.times)
        assertEquals(-120L, p.offsetMs)
        // clean: tags, metadata and blank lines go; one line per line
        assertEquals(listOf("第一句", "second"), LyricSearch.clean("[00:01.00]第一句\r\n作曲: X\n\n  second  "))
        // Whitespace-only input gives an empty list, not a single blank line.
        assertEquals(emptyList<String>(), LyricSearch.clean("   "))
    }

    @Test
    fun qrcWordTimesAndRanking() {
        // The [ti:] tag and the 作词 line are dropped. Word offsets are relative to the line start:
        // 1000 + 500 = 1500 and 5000 + 300 = 5300.
        val qrc = "[ti:x]\n[1000,2000]你(0,500)好(500,500)\n[4000,1000]作词：某人\n[5000,2000]Hello (0,300)world(300,300)"
        val doc = QrcParser.parse(qrc)
        assertEquals(listOf("你好", "Hello world"), doc.lines)
        assertEquals(listOf(1000L, 5000L), doc.lineTimes)
        assertEquals(listOf(listOf<Long?>(1000, 1500), listOf<Long?>(5000, 5300)), doc.wordTimes)

        val lines = (1..10).map { "line $it" }
        // Ten lines at 1 s, 21 s ... 181 s, all inside the 200 s duration.
        val timed = LyricDoc("qq", lines, lineTimes = lines.indices.map { it * 20_000L + 1000 })
        val report = LyricRanker.rank(timed, 200_000)
        assertEquals(LyricRanker.Level.LINE_TIME, report.level)
        // The expected score is written as four parts that add up to 92, and the badge shows that
        // same figure.
        assertEquals(30 + 12 + 30 + 20, report.score)
        assertTrue(report.canDirectSave)
        assertEquals("行时间 · 92%", report.badge)
        // Lines without times rank TEXT_ONLY and can't be saved directly; a null doc still gives a
        // report, with a note.
        val text = LyricRanker.rank(LyricDoc("qq", listOf("a", "b")), 200_000)
        assertEquals(LyricRanker.Level.TEXT_ONLY, text.level)
        assertFalse(text.canDirectSave)
        assertEquals("没取到歌词", LyricRanker.rank(null, 0).note)
    }

    @Test
    fun lrclibLyricsFileAlignsWordsToTokens() {
        // The metadata block is skipped; the second line has no words list.
        val file = """
            metadata:
              title: x
            lines:
            - text: '你好 world'
              start_ms: 1000
              end_ms: 3000
              words:
                - text: 你
                  start_ms: 1000
                - text: 好
                  start_ms: 1400
                - text: ' world'
                  start_ms: 2000
            - text: "It's"
              start_ms: 4000
              end_ms: 5000
        """.trimIndent()
        val lines = LrclibLyrics.parse(file)
        assertEquals(listOf("你好 world", "It's"), lines.map { it.text })
        assertEquals(listOf(1000L, 4000L), lines.map { it.startMs })
        // The word texts 你, 好 and ' world' line up with the line's tokens, so there is one time
        // per token. A line without words gives null, and so do words that don't match the text
        // ("别的").
        assertEquals(listOf<Long?>(1000, 1400, 2000), LrclibLyrics.toWordTimes(lines[0].text, lines[0].words))
        assertNull(LrclibLyrics.toWordTimes(lines[1].text, lines[1].words))
        assertNull(LrclibLyrics.toWordTimes("别的", lines[0].words))
    }

    @Test
    fun localLrcImportAndLrcWriterRoundTrip() {
        // [length:03:25.5] is 3 × 60000 + 25500 = 205500 ms. The 03:30 line lies past that length
        // and is still kept. Unlike parseLrc, the two-tag 再见 line becomes a single line at its
        // first time, and the untagged line makes allTimed false.
        val text = "[ti:歌]\n[ar:人]\n[length:03:25.5]\n[00:01.00]<00:01.00>你<00:01.50>好\n[00:03.00][00:09.00]再见\n没有时间\n[03:30.00]超出"
        val imp = LocalLyricImport.parse(text, "file", "", 0)
        assertEquals("歌", imp.title); assertEquals("人", imp.artist); assertEquals(205_500L, imp.durationMs)
        assertEquals(listOf("你好", "再见", "没有时间", "超出"), imp.lines)
        assertEquals(listOf(1000L, 3000L, null, 210_000L), imp.begins)
        assertEquals(listOf<Long?>(1000, 1500), imp.wordsByLine[0])
        assertTrue(imp.hasAnyTiming); assertFalse(imp.allTimed)

        // The "]" in the title must not close the [ti:] tag early, so it is written as ")". 125678
        // ms is written as 02:05.67 and 62345 ms as 01:02.34, both cut down to hundredths.
        val axis = ManualAxis(songKey = "k", title = "a]b", artist = "c", durationMs = 125_678, leadMs = 40, createdAt = 1,
            lines = listOf(AxisLine(0, "你好", 1000, 2000, listOf(AxisWord("你", 1000, 1500), AxisWord("好", 1500, 2000))), AxisLine(1, "x", 62_345, 63_000)))
        assertEquals("[ti:a)b]\n[ar:c]\n[by:词屿 · 打轴器]\n[length:02:05.67]\n[00:01.00]你好\n[01:02.34]x\n", LrcWriter.format(axis))
        assertEquals("[00:01.00]<00:01.00>你<00:01.50>好\n[01:02.34]x\n", LrcWriter.formatEnhanced(axis, embedMetadata = false))
        // the enhanced file reads back with its word times
        val back = LocalLyricImport.parse(LrcWriter.formatEnhanced(axis.copy(title = "ab")))
        assertEquals(listOf<Long?>(1000, 1500), back.wordsByLine[0])
        assertEquals(125_670L, back.durationMs)
    }

    @Test
    fun lrcTimesRoundToTheMillisecond() {
        // The .01 fraction has to give exactly 2010 ms, both in the line time and in the length
        // tag.
        val imp = LocalLyricImport.parse("[length:00:02.01]\n[00:02.01]你")
        assertEquals(listOf<Long?>(2010), imp.begins); assertEquals(2010L, imp.durationMs)
    }

    @Test
    fun enhancedLrcHeaderKeepsTagsWhole() {
        // A newline in the artist becomes a space and "]" becomes ")". With no duration and no
        // lines, only the three header tags are written.
        val axis = ManualAxis(songKey = "k", title = "a]b", artist = "c\nd", durationMs = 0, leadMs = 0, createdAt = 1, lines = emptyList())
        assertEquals("[ti:a)b]\n[ar:c d]\n[by:词屿 · 打轴器]\n", LrcWriter.formatEnhanced(axis))
    }

    @Test
    fun validatorFindsIssuesAndFillsTimes() {
        val lines = listOf(AxisLine(0, "a", 1000, 2000), AxisLine(1, "b", 1100, 2000),
            AxisLine(2, "c", 900, 3000), AxisLine(3, "d", 9000, 8000, listOf(AxisWord("x", 8500), AxisWord("y", 8550), AxisWord("z", 8400))), AxisLine(4, "e", 99_000, 1))
        val kinds = AxisValidator.issues(lines, 60_000).map { it.index to it.kind }
        assertEquals(listOf(1 to IssueKind.TOO_SHORT, 2 to IssueKind.NOT_INCREASING, 4 to IssueKind.OVER_DURATION,
            3 to IssueKind.CHAR_TOO_SHORT, 3 to IssueKind.CHAR_NOT_INCREASING, 3 to IssueKind.CHAR_TOO_SHORT, 3 to IssueKind.CHAR_TOO_SHORT), kinds)
        // The leading nulls are spread from 0 to the first known 5000 in 2500 ms steps, and the
        // gap between 5000 and 9000 gets 7000. The trailing null lands at 11250, not at the
        // duration.
        assertEquals(listOf(0L, 2500L, 5000L, 7000L, 9000L, 11_250L), AxisValidator.fillMissing(listOf(null, null, 5000L, null, 9000L, null), 60_000))
        // Four untimed words over 1000..2000 get equal 250 ms steps; in the next case the known
        // 1000 and 1600 are split into 200 ms steps.
        assertEquals(listOf(1000L, 1250L, 1500L, 1750L), AxisValidator.fillWords(listOf(null, null, null, null), 1000, 2000))
        assertEquals(listOf(1000L, 1200L, 1400L, 1600L), AxisValidator.fillWords(listOf(1000L, null, null, 1600L), 1000, 2000))
        // The null word time is filled, each word ends where the next begins, and the last word
        // ends at the next line's 3000. The second line has no word list, so it ends at the 5000
        // duration with no words.
        val out = AxisValidator.toAxisLines(listOf("你好", "ab"), listOf(1000L, 3000L), 5000, listOf(listOf(1000L, null), null))
        assertEquals(listOf(AxisWord("你", 1000, 2000), AxisWord("好", 2000, 3000)), out[0].words)
        assertEquals(AxisLine(1, "ab", 3000, 5000), out[1])
    }

    @Test
    fun songKeyAndPlaceholder() {
        // Lowercased, with the bracketed part and spaces removed, and only the first artist kept.
        // 215900 ms becomes 215 s, cut down rather than rounded.
        assertEquals("songver|a|215", SongKey.of("Song (Live) Ver", "A / B", 215_900))
        // Full-width spaces and 【伴奏】 go, and 、 splits the artists just as " / " does.
        assertEquals("稻香|周杰伦|223", SongKey.of(" 稻　香【伴奏】", "周杰伦、某人", 223_400))
        assertTrue(SongKey.sameSong("love song", "LoveSong (Remix)"))
        // A title made only of brackets matches nothing.
        assertFalse(SongKey.sameSong("()", "x"))
        assertTrue(LyricPlaceholder.isPlaceholder(null))
        assertTrue(LyricPlaceholder.isPlaceholder("  "))
        assertTrue(LyricPlaceholder.isPlaceholder("暂无歌词"))
        assertTrue(LyricPlaceholder.isPlaceholder("此歌曲为没有填词的纯音乐，请您欣赏"))
        assertFalse(LyricPlaceholder.isPlaceholder("我在人民广场吃炸鸡"))
    }

    @Test
    fun onlineDocBecomesAScaledOnlineAxis() {
        // offsetTag -200 comes out as leadMs 200. The null second word and the untimed middle line
        // are filled during the build.
        val doc = LyricDoc("netease", listOf("你好", "再见", "尾"), wordTimes = listOf(listOf(1000L, null), null, null), hasWordSync = true,
            lineTimes = listOf(1000L, null, 100_000L), offsetTag = -200)
        val axis = OnlineToAxis.build(doc, "歌", "人", 122_000, originScore = 88)!!
        assertEquals(ManualAxis.ORIGIN_ONLINE, axis.origin); assertEquals("netease", axis.originSource); assertEquals(88, axis.originScore)
        assertEquals(Precision.CHAR, axis.precision); assertEquals(200, axis.leadMs); assertEquals("歌|人|122", axis.songKey)
        // (122000 - 2000) / 100000 = 1.2 scales every time; a gap line right before a known start takes it
        assertEquals(listOf(1200L, 120_000L, 120_000L), axis.lines.map { it.beginMs })
        assertEquals(listOf(1200L, 1200L), axis.lines[0].words.map { it.beginMs })
        assertEquals(122_000L, axis.lines[2].endMs)
        // A doc with no times at all gives no axis.
        assertNull(OnlineToAxis.build(LyricDoc("qq", listOf("a")), "歌", "人", 1000))
    }
}
