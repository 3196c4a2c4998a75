/*
 * Robolectric tests that draw a LyricLineView into bitmaps with native graphics and then check its
 * pixels. Each test gets an attached view from host, sizes it with layout and rasterises it with
 * render, and columnsWith turns the word fill into a count of coloured columns. The first test
 * feeds word timings out of order and checks the sorted model. It then checks the lit and dim
 * split at a reported position, the fill moving on under the view's own frame loop, and a frozen
 * picture once playback stops. The second test compares a countdown line with the same text drawn
 * by hand.
 */
package com.vallatia.lyricon.lyric.render.view

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import com.vallatia.lyricon.hyper.lyric.model.LyricMetadataKt
import com.vallatia.lyricon.hyper.lyric.model.LyricWord
import com.vallatia.lyricon.hyper.lyric.model.RichLyricLine
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** A lyric line view draws the current line with its word progress into a bitmap (native graphics). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LyricLineViewTest {
    /**
     * Opaque grey for unsung text and opaque green for sung text. Their green channels differ by
     * 127, well past the tolerance of 40 in columnsWith, so one colour is never counted as the
     * other.
     */
    private val dim = 0xFF808080.toInt()
    private val lit = 0xFF00FF00.toInt()

    /**
     * Building the activity through setup() and setting a FrameLayout as its content gives each
     * test a parent that is attached to a window.
     */
    private fun host(): FrameLayout {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        return FrameLayout(activity).also { activity.setContentView(it) }
    }

    /**
     * EXACTLY specs pin the view at w by h, 400 by 60 by default. render reads view.width and
     * view.height, so this must run before any render call.
     */
    private fun layout(view: View, w: Int = 400, h: Int = 60) {
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, w, h)
    }

    /**
     * Each call draws onto a fresh transparent ARGB_8888 bitmap. Bitmap.createBitmap throws on a
     * zero width or height, so the view must be laid out first.
     */
    private fun render(view: View): Bitmap =
        Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }

    /** Columns [from, to) holding a pixel close to [color]. */
    private fun columnsWith(bitmap: Bitmap, color: Int, from: Int, to: Int): Int = (from until to).count { x ->
        (0 until bitmap.height).any { y ->
            val p = bitmap.getPixel(x, y)
            // A column counts once if any row has a pixel within 39 of the target on every channel
            // and an alpha above 200. Faint anti-aliased edge pixels therefore do not count.
            Math.abs(Color.red(p) - Color.red(color)) < 40 && Math.abs(Color.green(p) - Color.green(color)) < 40 &&
                Math.abs(Color.blue(p) - Color.blue(color)) < 40 && Color.alpha(p) > 200
        }
    }

    /**
     * The duration is derived from the two ends: w(1000, 2000, "光年") gets a duration of 1000.
     */
    private fun w(b: Long, e: Long, t: String) = LyricWord(begin = b, end = e, duration = e - b, text = t)

    @Test
    fun wordProgressSplitsLitAndDimAndAdvancesWithFrames() {
        val parent = host()
        val view = LyricLineView(parent.context)
        parent.addView(view)
        // One dim colour at text size 40f, with a highlight running from dim to lit.
        view.configureWith(TextLook(intArrayOf(dim), 40f, null), Highlight(intArrayOf(dim), intArrayOf(lit)), false, false, false, WordMotion(false))
        // words out of order: the model sorts them
        view.setLyric(RichLyricLine(begin = 1000, end = 4000, text = "光年之外很遥远",
            words = listOf(w(2000, 3000, "之外"), w(1000, 2000, "光年"), w(3000, 4000, "很遥远"))), false)
        layout(view)
        // The line text is kept as given, whatever the order of the words.
        assertEquals("光年之外很遥远", view.model.fullText)
        // The words come back ordered by begin: 1000, 2000, 3000.
        assertEquals(listOf("光年", "之外", "很遥远"), view.model.words.map { it.text })

        // At 2000 ms the first word has just ended and the second begins. The fill edge should
        // therefore sit at the second word's startPosition, which is read back as half.
        view.updatePosition(2000, 1f)
        val half = view.model.words[1].startPosition.toInt()
        val before = render(view)
        // The 2-pixel margins on each side of half skip anti-aliased columns at the fill edge.
        // More than 10 columns means real glyphs were drawn.
        assertTrue("lit left of the progress", columnsWith(before, lit, 0, half - 2) > 10)
        assertEquals("nothing lit right of it", 0, columnsWith(before, lit, half + 2, view.width))
        assertTrue("dim right of it", columnsWith(before, dim, half + 2, view.width) > 10)

        // the view's own frame loop moves the fill on between position reports
        var progress = 0f
        // The listener keeps the last progress value the view reports, so the assertion below can
        // read it.
        view.playListener = object : LyricPlayListener {
            override fun onPlayStarted(lyricLineView: LyricLineView) {}
            override fun onPlayEnded(lyricLineView: LyricLineView) {}
            override fun onPlayProgress(lyricLineView: LyricLineView, position: Float, progress1: Float) { progress = progress1 }
        }
        // This runs 500 ms of the main looper's clock with no new position report. Any advance now
        // comes from the view's own frame loop.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        view.notifyProgressIfChanged()
        // The test expects the fill edge to have moved more than 5 pixels past the second word's
        // start.
        assertTrue("progress $progress past $half", progress > half + 5)
        assertTrue(columnsWith(render(view), lit, half + 2, half + 20) > 5)

        // paused: the fill holds
        view.setPlaybackActive(true)
        view.setPlaybackActive(false)
        val held = render(view)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // sameAs needs every pixel to match, so even a one-pixel creep of the fill during the idle
        // fails the test.
        assertTrue(held.sameAs(render(view)))
    }

    @Test
    fun countdownLineShowsTheTimeLeft() {
        val parent = host()
        val view = LyricLineView(parent.context)
        parent.addView(view)
        // This call has only five arguments, so the sixth keeps its default.
        view.configureWith(TextLook(intArrayOf(Color.WHITE), 30f, null), Highlight(intArrayOf(Color.WHITE), intArrayOf(Color.WHITE)), false, true, false)
        // The line's own text is not what is shown. With end at 61_001 and the view sought to 0,
        // 61.001 s remain. The test expects "-01:02", which is 62 s, so the time left is rounded
        // up to whole seconds.
        view.setLyric(RichLyricLine(begin = 0, end = 61_001, text = "-00:00",
            metadata = LyricMetadataKt.lyricMetadataOf("CountdownLine" to "true", "CountdownWholeTrack" to "true")), false)
        layout(view)
        view.seekTo(0)
        val shown = render(view)

        // the same text drawn by hand, centred like the painter does
        val paint = android.text.TextPaint(1).apply { textSize = 30f; color = Color.WHITE }
        val expected = Bitmap.createBitmap(400, 60, Bitmap.Config.ARGB_8888)
        val fm = paint.fontMetrics
        val tw = paint.measureText("-01:02")
        // The text is centred horizontally with (400 - width) / 2. The baseline is the top of a
        // vertically centred box of height descent - ascent, minus ascent; ascent is negative, so
        // the baseline lies below that top.
        Canvas(expected).drawText("-01:02", (400 - tw) / 2f, (60 - (fm.descent - fm.ascent)) / 2f - fm.ascent, paint)
        // A pixel-exact match, so the view must draw nothing outside the text, not even a
        // background.
        assertTrue(shown.sameAs(expected))
    }
}
