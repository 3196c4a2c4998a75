package com.vallatia.lyricon.hyper.lyric.processor

import android.content.Context
import com.vallatia.lyricon.hyper.lyric.model.LyricWord
import com.vallatia.lyricon.hyper.lyric.model.RichLyricLine
import com.vallatia.lyricon.hyper.lyric.model.Song
import com.vallatia.lyricon.hyper.lyric.model.extensions.LyricWordKt
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Brackets hidden, blocked words removed, simplified/traditional conversion, word timings repaired. */
@RunWith(RobolectricTestRunner::class)
class LyricTextPolishTest {
    private val prefs = RuntimeEnvironment.getApplication()
        .getSharedPreferences("com.example.lyricon_preferences", Context.MODE_PRIVATE)

    private fun w(b: Long, e: Long, t: String) = LyricWord(begin = b, end = e, duration = e - b, text = t)

    private val song = Song(
        name = "后来 (Live)", artist = "刘若英", album = "我等你",
        lyrics = listOf(
            RichLyricLine(begin = 0, end = 2000, text = "后来【伴奏】我总算学会了",
                words = listOf(w(0, 500, "后来"), w(500, 900, "【伴奏】"), w(900, 2000, "我总算学会了")),
                translation = "后来", roma = "hou lai"),
            RichLyricLine(begin = 2000, end = 3000, text = "Live"),
            RichLyricLine(begin = 3000, end = 4000, text = "如何去爱"),
        ),
    )

    @Test
    fun prefsHideBracketsBlockWordsAndConvertToTraditional() {
        prefs.edit().putBoolean("key_hook_hide_bracket_content", true)
            .putString("key_hook_blocked_words_regex", "Live，刘")
            .putInt("key_hook_chinese_conversion_mode", 2).commit()
        val out = LyricTextPolish.applyFromPrefs(song, prefs)
        assertEquals("後來", out.name)
        assertEquals("若英", out.artist)
        val lines = out.lyrics!!
        // the line made of a blocked word alone is gone
        assertEquals(listOf("後來我總算學會了", "如何去愛"), lines.map { it.text })
        // the words still spell the cleaned text, so they stay (converted)
        assertEquals(listOf("後來", "我總算學會了"), lines[0].words!!.map { it.text })
        assertEquals("後來", lines[0].translation)
        assertEquals("hou lai", lines[0].roma)
        // the input song is untouched
        assertEquals("后来 (Live)", song.name)

        LyricTextPolish.bindPrefs(prefs)
        // the space on each side of the removed bracket stays
        assertEquals("愛情  很美", LyricTextPolish.applyToText("爱情 (Live) 很美"))
        // all stripped: the original text comes back
        assertEquals("(Live)", LyricTextPolish.applyToText("(Live)"))
    }

    @Test
    fun simplifiedModeAndNoRules() {
        val traditional = Song(name = "後來", lyrics = listOf(RichLyricLine(begin = 0, end = 1, text = "我總算學會了如何去愛")))
        assertEquals("我总算学会了如何去爱", LyricTextPolish.apply(traditional, 1, null).lyrics!![0].text)
        assertEquals("后来", LyricTextPolish.apply(traditional, 1, "").name)
        // nothing to do: the same instance
        assertSame(traditional, LyricTextPolish.apply(traditional, 0, null, hideBracket = true))
        // a whole bracket pair given as a blocked entry removes it with its content
        assertEquals("如何去爱", LyricTextPolish.apply(Song(name = "如何去爱《Demo》"), 0, "《》").name)
        assertEquals("x", LyricTextPolish.applyFromPrefs(Song(name = "x"), null).name)
    }

    @Test
    fun wordTimingsRepaired() {
        val words = listOf(
            w(100, 300, "Hel"), w(300, 500, "lo"),            // touching ASCII fragments join
            LyricWord(begin = -1, end = 0, text = "啊"),        // bad timing, gap before the next word: a filler
            w(800, 1000, "世界"),
            LyricWord(begin = 1200, end = 1100, text = "!"),   // bad timing at the end: appended to the last word
            LyricWord(begin = 1300, end = 1400, text = ""),    // empty text is dropped
        )
        val fixed = LyricWordKt.normalize(words)
        assertEquals(listOf("Hello", "啊", "世界!"), fixed.map { it.text })
        assertEquals(listOf(100L to 500L, 500L to 800L, 800L to 1000L), fixed.map { it.begin to it.end })
        assertEquals(400L, fixed[0].duration)
        assertEquals("Hel", words[0].text)
        // no valid timing at all: one word over 0..100
        assertEquals(listOf("ab"), LyricWordKt.normalize(listOf(LyricWord(text = "a"), LyricWord(text = "b"))).map { it.text })
        assertEquals(0, LyricWordKt.normalize(listOf(LyricWord(begin = 1, end = 2, text = ""))).size)
        // a line's normalize repairs its words and its duration
        val line = RichLyricLine(begin = 100, end = 500, text = "Hello", words = listOf(w(100, 300, "Hel"), w(300, 500, "lo"))).normalize()
        assertEquals(400L, line.duration)
        assertEquals(listOf("Hello"), line.words!!.map { it.text })
        assertNull(line.translationWords)
    }
}
