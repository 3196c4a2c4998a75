/*
 * Tests three render pieces on their own: MarqueePainter's delay, scrolling and finish, each of
 * LyricEffectRenderer's effect ids, and EmphasisGlow's swell on a sung word. Time is handed in
 * explicitly, as nanoseconds for the marquee and as plain numbers for the effects and the glow.
 * Drawing is checked by counting inked pixels or by comparing two bitmaps, never against fixed
 * images. The last test also checks an easing value, a ScrollStepper result and the line
 * navigator's word boundary.
 */
package com.vallatia.lyricon.lyric.render

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.text.TextPaint
import com.vallatia.lyricon.hyper.lyric.model.LyricWord
import com.vallatia.lyricon.hyper.lyric.model.RichLyricLine
import com.vallatia.lyricon.lyric.render.model.LyricRenderModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The painters, the effect renderer and the emphasis glow on their own. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LyricPaintersTest {
    /**
     * Flag 1 is Paint.ANTI_ALIAS_FLAG.
     */
    private val paint = TextPaint(1).apply { textSize = 32f }

    /**
     * 400 × 60 matches the view size handed to the painters.
     */
    private fun bitmap() = Bitmap.createBitmap(400, 60, Bitmap.Config.ARGB_8888)
    /**
     * Counts pixels with non-zero alpha; 0 means nothing was drawn.
     */
    private fun inked(b: Bitmap) = (0 until b.width).sumOf { x -> (0 until b.height).count { y -> Color.alpha(b.getPixel(x, y)) > 0 } }

    @Test
    fun marqueeWaitsItsDelayThenScrollsAndLoops() {
        val marquee = MarqueePainter().apply { applyFontSettings(32f, null, null); setColor(Color.WHITE); startDelayMs = 400 }
        val model = LyricRenderModel.build(paint, RichLyricLine(text = "a line that is far wider than the view it is drawn in"), false, false, false)
        assertTrue(model.width > 400)
        val state = LineRenderState()
        marquee.updateLayout(model, state, 400, 60)
        marquee.kickstart()
        assertTrue(marquee.isAnimating)
        // step takes elapsed nanoseconds: 300 ms falls short of the 400 ms delay, so it reports no
        // movement and the offset stays at 0.
        assertFalse(marquee.step(300_000_000L, model, state, 400))
        assertEquals(0f, state.scrollOffset)
        // 200 ms more brings the total to 500 ms, past the delay.
        marquee.step(200_000_000L, model, state, 400)      // the delay is over
        assertTrue(marquee.step(500_000_000L, model, state, 400))
        // Scrolling runs leftward, so the offset is negative.
        assertEquals(-60f, state.scrollOffset, 0.5f)      // 0.5 s at 120 px/s
        val b = bitmap(); marquee.draw(Canvas(b), model, state, 400, 60)
        assertTrue(inked(b) > 100)
        // a short line stays still and is done at once
        val short = LyricRenderModel.build(paint, RichLyricLine(text = "short"), false, false, false)
        // A line that fits in 400 px has nothing to scroll, so the marquee is finished at once.
        marquee.seek(short, state, 0, 400, 60)
        assertTrue(marquee.isFinished)
    }

    @Test
    fun everyEffectDrawsAndTheAnimatedOnesMove() {
        val effects = LyricEffectRenderer()
        val base = TextPaint(1).apply { textSize = 30f; color = Color.GRAY }
        val high = TextPaint(1).apply { textSize = 30f; color = Color.GREEN }
        val moving = mutableListOf<Int>()
        // The renderer is reset for each id so that no animation state carries over from the id
        // before.
        for (id in 0..25) {
            effects.reset()
            val first = bitmap()
            effects.draw(Canvas(first), "光年之外 far away", base, high, 400, 60, id, 120f)
            // The same 15 steps with arguments 16 and 1 for every id, so the ids are compared at
            // the same point.
            repeat(15) { effects.step(16, 1) }
            val later = bitmap()
            effects.draw(Canvas(later), "光年之外 far away", base, high, 400, 60, id, 120f)
            // some start empty (the slide comes in from the left, the handwriting writes itself)
            assertTrue("effect $id (${LyricEffectRenderer.nameOf(id)}) draws", inked(first) > 0 || inked(later) > 0)
            // sameAs compares pixels, so any change between the two draws marks the effect as
            // animated.
            if (!first.sameAs(later)) moving += id
        }
        // At least these ids must move, and effect 0 must not; others may move or not.
        assertTrue("animated effects: $moving", moving.containsAll(listOf(1, 5, 7, 8, 10, 13, 19)))
        assertFalse(0 in moving)
    }

    @Test
    fun emphasisGlowSwellsASungWordAndSettles() {
        val line = RichLyricLine(begin = 0, end = 3000, text = "爱你",
            words = listOf(LyricWord(begin = 1000, end = 2600, duration = 1600, text = "爱你")))
        val model = LyricRenderModel.build(paint, line, false, false, false)
        val glow = EmphasisGlow()
        glow.bind(model, 32f)
        assertTrue(glow.hasAny)
        // At 1800 the word, sung from 1000 to 2600, is underway, so some scale rises above 1.
        glow.update(1800)
        assertTrue("scale ${glow.scales.toList()}", glow.scales.any { it > 1f })
        // Long after the word ends, every scale is back to exactly 1.
        glow.update(6000)
        assertTrue(glow.scales.all { it == 1f })
        assertEquals(0f, EmpEasing.INSTANCE.get(0f), 1e-4f)
        // For these arguments the stepper computes no scroll.
        assertEquals(0f, ScrollStepper().compute(100f, 300f, 400f, false, false))
        // the navigator: a word over 1000..2600 is active at 2599, not at 2600
        assertEquals("爱你", model.navigator.first(2599)?.text)
        // A word's end is exclusive, so at 2600 no word is active.
        assertNull(model.navigator.first(2600))
    }
}
