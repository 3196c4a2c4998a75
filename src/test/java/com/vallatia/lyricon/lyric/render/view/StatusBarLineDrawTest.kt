/*
 * A Robolectric test that follows the status-bar path. SystemUiProcess.boot sets the lyric
 * preferences, and PhoneStatusBarView.inflate builds the bar inside an activity.
 * StatusBarLyricHooker.provideLyricView() then hands back the RichLyricLineView that the bar
 * hosts. Song, playback and position updates go through LyricDataHub, and SystemUiProcess.idle()
 * lets them reach the view. The test reads the main line's model and counts the opaque pixels it
 * draws, before and after a seek into the next line. reset returns SystemUiProcess to a fresh
 * state after each test.
 */
package com.vallatia.lyricon.lyric.render.view

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.android.systemui.statusbar.phone.DarkIconDispatcherImpl
import com.android.systemui.statusbar.phone.PhoneStatusBarView
import com.vallatia.lyricon.common.data.LyricDataHub
import com.vallatia.lyricon.hyper.lyric.model.LyricWord
import com.vallatia.lyricon.hyper.lyric.model.RichLyricLine
import com.vallatia.lyricon.hyper.lyric.model.Song
import com.vallatia.lyricon.hyper.root.statusbar.StatusBarLyricHooker
import com.vallatia.lyricon.hyper.root.statusbar.SystemUiProcess
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** As SystemUI runs it: the status bar's RichLyricLineView draws the hub song's current line with its words. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class StatusBarLineDrawTest {
    /**
     * Puts SystemUiProcess back in its fresh state, so preferences and views from one test do not
     * leak into the next.
     */
    @After
    fun reset() = SystemUiProcess.freshProcess()

    /**
     * Each word lasts 4000 ms, starting from b one after another: words(16_000, "从", "出生", ...)
     * gives 16_000 to 20_000, then 20_000 to 24_000, and so on.
     */
    private fun words(b: Long, vararg t: String) = t.mapIndexed { i, s -> LyricWord(b + i * 4000, b + i * 4000 + 4000, 4000, s) }

    /** The opaque pixels the view draws. */
    private fun inked(v: View): Int {
        val bmp = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
        v.draw(Canvas(bmp))
        val px = IntArray(bmp.width * bmp.height).also { bmp.getPixels(it, 0, bmp.width, 0, 0, bmp.width, bmp.height) }
        // Pixels with an alpha above 100 count, so faint anti-aliased edges are mostly left out.
        return px.count { Color.alpha(it) > 100 }
    }

    @Test
    fun theStatusBarDrawsTheCurrentLineWithItsWordTimings() {
        SystemUiProcess.boot(statusBarPrefs = mapOf(StatusBarLyricHooker.SB_TEXT_SIZE to 15))
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val bar = PhoneStatusBarView.inflate(activity, DarkIconDispatcherImpl())
        activity.setContentView(FrameLayout(activity).apply {
            // The bar is 32 dp tall. At xxhdpi the density is 3, so it is 96 pixels.
            addView(bar, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (32 * resources.displayMetrics.density).toInt()))
        })
        // The lyric view is fetched only after the bar has been inflated.
        val lyric = StatusBarLyricHooker.provideLyricView()!!
        LyricDataHub.onSongChanged(Song(name = "晴天", artist = "周杰伦", duration = 270_000, lyrics = listOf(
            RichLyricLine(begin = 0, end = 16_000, text = "故事的小黄花", words = words(0, "故事", "的", "小黄", "花")),
            RichLyricLine(begin = 16_000, end = 36_000, text = "从出生那年就飘着", words = words(16_000, "从", "出生", "那年", "就", "飘着")),
        )))
        LyricDataHub.onPlaybackStateChanged(true)
        // 1000 ms falls inside the first line, which runs from 0 to 16_000.
        LyricDataHub.onPositionChanged(1000)
        SystemUiProcess.idle()

        assertEquals("故事的小黄花", lyric.main.model.text)
        assertEquals(listOf("故事", "的", "小黄", "花"), lyric.main.model.words.map { it.text })
        val first = inked(lyric.main)
        // More than 1000 opaque pixels shows that glyphs were drawn, not just an empty view.
        assertTrue("line drawn: $first", first > 1000)

        // 17_000 falls inside the second line, which runs from 16_000 to 36_000.
        LyricDataHub.onSeekTo(17_000)
        SystemUiProcess.idle()
        assertEquals("从出生那年就飘着", lyric.main.model.text)
        assertEquals(5, lyric.main.model.words.size)
        // The longer line is wider and draws more.
        assertTrue(inked(lyric.main) > first)
    }
}
