/*
 * Tests for the line-switch animation presets. The first test checks the lookups in
 * YoYoPresetCatalog by value, id and label against the ids of YoYoPresets. For every preset it
 * checks the exit and entrance pair and how AnimSpeed scales the entrance. The second test plays
 * the soft landing through YoYo on a plain View, with the Choreographer paused so 16 ms looper
 * steps give one frame each. It samples scale and alpha part-way through and again after the end.
 */
package com.vallatia.lyricon.lyric.render.yoyo

import android.app.Activity
import android.os.Looper
import android.view.View
import com.daimajia.androidanimations.library.YoYo
import com.vallatia.lyricon.lyric.render.yoyo.anim.LandingSoftAnimator
import com.vallatia.lyricon.lyric.render.yoyo.anim.MyTechniques
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

/** The preset catalogue, its presets with the daimajia libraries, and the soft landing. */
@RunWith(RobolectricTestRunner::class)
class YoYoPresetsTest {
    @Test
    fun catalogueAndPresets() {
        val all = YoYoPresetCatalog.all()
        // The catalogue holds exactly 15 entries.
        assertEquals(15, all.size)
        assertEquals("fade_out_left_landing", YoYoPresetCatalog.idForValue(106))
        assertEquals("横轴翻转", YoYoPresetCatalog.labelForValue(119))
        // Values are not contiguous: 104 belongs to no preset.
        assertNull(YoYoPresetCatalog.idForValue(104))
        // The catalogue and YoYoPresets must name the same set of ids, so a lookup by any
        // catalogue id succeeds.
        assertEquals(all.map { it.id }.toSet(), YoYoPresets.ids())
        for (entry in all) {
            val (exit, enter) = YoYoPresets.getById(entry.id, AnimSpeed.Normal)!!
            // At Normal speed, each preset's exit is shorter than its entrance.
            assertTrue(exit.duration < enter.duration)
            // Slow makes the entrance 1.5 times the Normal length, truncated by toLong: 400 ms
            // would become 600.
            assertEquals((enter.duration * 1.5f).toLong(), YoYoPresets.getById(entry.id, AnimSpeed.Slow)!!.second.duration)
        }
        // The Fast speed also uses LandingSoftAnimator for this preset's entrance.
        assertTrue(YoYoPresets.getById("fade_out_left_landing", AnimSpeed.Fast)!!.second.technique is LandingSoftAnimator)
        // An unknown id gives null, not an exception.
        assertNull(YoYoPresets.getById("nope", AnimSpeed.Normal))
    }

    @Test
    fun softLandingScalesDownAndFadesIn() {
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = View(activity)
        activity.setContentView(view)
        // 400 ms with a linear interpolator, so progress grows evenly with the clock.
        val config = AnimConfig(MyTechniques.LandingSoft, 400L, android.view.animation.LinearInterpolator())
        YoYo.with(config.technique).duration(config.duration).interpolate(config.interpolator).playOn(view)
        // Six frames is 96 ms, about a quarter of the run. The view is expected to be still above
        // scale 1 and only partly faded in, so it starts large and shrinks.
        repeat(6) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)) }
        assertTrue("scale ${view.scaleX}", view.scaleX > 1f && view.scaleX < 1.2f)
        assertTrue("alpha ${view.alpha}", view.alpha > 0f && view.alpha < 1f)
        // Forty more frames take the clock 736 ms past the start, well beyond 400, so the
        // animation has ended at scale 1 and alpha 1.
        repeat(40) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)) }
        assertEquals(1f, view.scaleX)
        assertEquals(1f, view.alpha)
    }
}
