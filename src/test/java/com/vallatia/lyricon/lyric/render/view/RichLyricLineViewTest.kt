/*
 * Robolectric tests for RichLyricLineView: the main line with its translation underneath, the
 * progress bar, the space-gate side alignment and the line-switch animations. attached gives an
 * activity-hosted view. layout fixes the width at 400 and lets the view choose a height of up to
 * 200. line builds a two-word line lasting 2000 ms. The animation test pauses the Choreographer,
 * so each 16 ms step of the looper clock yields one frame and a transition can be sampled
 * part-way.
 */
package com.vallatia.lyricon.lyric.render.view

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import com.vallatia.lyricon.hyper.lyric.model.LyricWord
import com.vallatia.lyricon.hyper.lyric.model.RichLyricLine
import com.vallatia.lyricon.lyric.render.yoyo.YoYoPresetCatalog
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.annotation.GraphicsMode

/** The rich block (main, translation, progress bar) and its line-switch animations, YoYo presets included. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RichLyricLineViewTest {
    /**
     * A getter, so each use fetches the shadow of the current main looper.
     */
    private val looper get() = shadowOf(Looper.getMainLooper())

    /**
     * The view is added to a FrameLayout that is the activity's content, so it is attached to a
     * window.
     */
    private fun attached(): RichLyricLineView {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val parent = FrameLayout(activity).also { activity.setContentView(it) }
        return RichLyricLineView(activity).also { parent.addView(it) }
    }

    /** With a paused Choreographer, one frame per 16 ms of clock. */
    private fun frames(ms: Long) = repeat((ms / 16).toInt()) { looper.idleFor(Duration.ofMillis(16)) }

    /**
     * AT_MOST 200 lets the view pick its own height, for example taller when a translation is
     * shown. layout then uses that measured height.
     */
    private fun layout(view: View) {
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST))
        view.layout(0, 0, 400, view.measuredHeight)
    }

    /**
     * The two words are the first two characters and the rest, 1000 ms each: "晴天下雨" splits into
     * "晴天" for 0 to 1000 and "下雨" for 1000 to 2000.
     */
    private fun line(text: String, translation: String?) = RichLyricLine(begin = 0, end = 2000, text = text, translation = translation,
        words = listOf(LyricWord(begin = 0, end = 1000, duration = 1000, text = text.take(2)), LyricWord(begin = 1000, end = 2000, duration = 1000, text = text.drop(2))))

    @Test
    fun mainTranslationAndProgressBar() {
        val view = attached()
        view.setStyle(LyricViewStyle.defaultStyle())
        view.line = line("晴天下雨", "Sunny rainy")
        layout(view)
        assertEquals("晴天下雨", view.main.model.fullText)
        assertEquals("Sunny rainy", view.secondary.model.fullText)
        // A non-zero height shows that the translation takes up room in the layout.
        assertTrue(view.secondary.height > 0)

        view.applyProgressBar(true, 4f, 0f, false, 0)
        // Progress 0.5 on a 400-pixel width puts the bar's end at x = 200. x = 100 is therefore
        // inside the bar and x = 300 is past it.
        view.setPlaybackProgress(0.5f)
        view.setPosition(500)
        val b = Bitmap.createBitmap(400, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(b))
        // the bar sits 1 dp under the content; it is white (the primary colour) up to half the width
        val barY = (view.secondary.bottom + 1 + 2).coerceAtMost(view.height - 2)
        assertEquals(Color.WHITE, b.getPixel(100, barY))
        // Alpha 0 means nothing was drawn past the bar's end.
        assertEquals(0, Color.alpha(b.getPixel(300, barY)))
        // no translation when it is switched off
        view.displayTranslation = false
        // The style is applied again after the switch, and the test expects the translation text
        // to be cleared.
        view.setStyle(LyricViewStyle.defaultStyle())
        assertEquals(null, view.secondary.model.text)
    }

    @Test
    fun spaceGateSideAlignsBothLinesToThatSide() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The space-gate variant is built directly, without being attached to a window.
        val view = SpaceGateRichLyricLineView(activity, true, false, false, true, false)
        view.setStyle(LyricViewStyle.defaultStyle())
        // After this call, both lines report rightIfPossible and splitRightSide() returns true.
        view.setSpaceGateConfig(true, view)
        assertEquals(true, view.splitRightSide())
        assertTrue(view.main.rightIfPossible && view.secondary.rightIfPossible)
        // a new style keeps the side
        view.setStyle(LyricViewStyle.defaultStyle())
        // A style applied with one argument keeps the right side that was chosen earlier.
        assertEquals(true, view.splitRightSide())
        assertTrue(view.main.rightIfPossible && view.secondary.rightIfPossible)
        // Passing false explicitly moves both lines off the right side.
        view.setStyle(LyricViewStyle.defaultStyle(), false)
        assertEquals(false, view.splitRightSide())
        assertTrue(!view.main.rightIfPossible && !view.secondary.rightIfPossible)
    }

    @Test
    fun lineSwitchAnimationsPlayAndEndWithTheViewsRestored() {
        // frames come only as the clock moves, so an animation can be seen half-way
        ShadowChoreographer.setPaused(true)
        // The 16 ms frame delay matches the 16 ms steps of frames(), so each step produces one
        // frame.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        val view = attached()
        view.setStyle(LyricViewStyle.defaultStyle())
        view.line = line("第一句歌词", null)
        layout(view)
        // frames(1000) runs 62 steps (992 ms), letting the first line's entrance finish before any
        // switch.
        frames(1000)
        // promotion (1): main rises and fades out, then everything is put back
        view.line = line("第二句歌词", null)
        // 160 ms is 10 frames into the switch, where the test expects main to be partly faded and
        // moved up.
        frames(160)
        assertTrue("main fades: ${view.main.alpha}", view.main.alpha < 0.9f && view.main.translationY < 0f)
        // The animation should have ended by now, with alpha and translationY back to their rest
        // values.
        frames(1000)
        assertEquals(1f, view.main.alpha)
        assertEquals(0f, view.main.translationY)

        // every YoYo preset plays its entrance on main, then main is restored
        for (entry in YoYoPresetCatalog.all()) {
            // Each catalogue entry's value is the number stored in lineSwitchAnimation, for
            // example 106.
            view.lineSwitchAnimation = entry.value
            // Putting the value in the text makes every line in the loop different from the one
            // before it.
            view.line = line("第${entry.value}句", null)
            // 80 ms is 5 frames in. Presets move different properties, so any one of the seven
            // changing from rest counts as playing.
            frames(80)
            val moving = view.main.alpha != 1f || view.main.scaleX != 1f || view.main.translationX != 0f ||
                view.main.rotationX != 0f || view.main.rotationY != 0f || view.main.rotation != 0f || view.main.translationY != 0f
            assertTrue("${entry.id} plays", moving)
            frames(1000)
            // After 62 more frames, only alpha, scaleX, translationX and rotation are checked for
            // their rest values.
            assertEquals(entry.id, 1f, view.main.alpha)
            assertEquals(entry.id, 1f, view.main.scaleX)
            assertEquals(entry.id, 0f, view.main.translationX)
            assertEquals(entry.id, 0f, view.main.rotation)
        }
    }
}
