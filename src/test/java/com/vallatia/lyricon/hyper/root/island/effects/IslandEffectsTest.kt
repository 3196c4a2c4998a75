/*
 * Exercises three island effects under native graphics without any hook. The particle and
 * ring-glow overlays are fed audio frames injected into IslandAudioEnergy. The material reader
 * builds blur and soft-glass configs from preferences. The native blur renderer and
 * SoftGlassController are checked on a real window view. Before each test, island statics are
 * reset and the module is loaded for the systemui process. Preferences are written with commit, so
 * the next draw or reload reads them synchronously.
 */
package com.vallatia.lyricon.hyper.root.island.effects

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.RectF
import android.media.audiofx.Visualizer
import android.view.View
import android.widget.FrameLayout
import com.vallatia.lyricon.hyper.root.HookEntry
import com.vallatia.lyricon.hyper.root.island.IslandStatics
import com.vallatia.lyricon.hyper.root.island.effects.blur.IslandMaterialConfigReader
import com.vallatia.lyricon.hyper.root.island.effects.blur.IslandType
import com.vallatia.lyricon.hyper.root.island.effects.blur.MaterialType
import com.vallatia.lyricon.hyper.root.island.effects.blur.NativeBlurRenderer
import com.vallatia.lyricon.hyper.root.island.effects.blur.softglass.SoftGlassConfig
import com.vallatia.lyricon.hyper.root.island.effects.blur.softglass.SoftGlassController
import com.vallatia.lyricon.hyper.root.island.effects.particle.IslandAudioEnergy
import com.vallatia.lyricon.hyper.root.island.effects.particle.IslandParticleOverlay
import com.vallatia.lyricon.hyper.root.island.effects.particle.IslandRingGlowOverlay
import io.github.libxposed.api.XposedModule
import miui.systemui.util.MiBlurCompat
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.xposed.XposedHost

/**
 * Island effects that need no hook: the audio-reactive particles along the island outline, the
 * Gaussian blur background and its settings, and MIUI's soft glass through its helper.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class IslandEffectsTest {
    /**
     * Kept from setup because SoftGlassController.bindRuntime needs the loaded module.
     */
    private lateinit var module: XposedModule

    @Before
    fun loadModule() {
        IslandStatics.reset()
        // single() fails the setup unless exactly one module loads for the systemui process.
        module = XposedHost.loadModules(javaClass.classLoader!!, "com.android.systemui").single()
    }

    /**
     * Same preferences group the hooks read, so a commit here changes what the effects see.
     */
    private fun prefs() = RuntimeEnvironment.getApplication()
        .getSharedPreferences(HookEntry.PREF_GROUP, Context.MODE_PRIVATE)

    @Test
    fun particlesFollowTheMusicAlongTheOutline() {
        // The 300 x 80 layout gives the overlays the bounds the path and bitmap below also use.
        val view = View(RuntimeEnvironment.getApplication())
        view.layout(0, 0, 300, 80)
        // A 40 corner radius is half the 80 height, so both ends are full semicircles, making a
        // pill outline.
        val path = Path().apply { addRoundRect(RectF(0f, 0f, 300f, 80f), 40f, 40f, Path.Direction.CW) }
        // forceClosed is true, so the measured contour wraps around the whole outline.
        val measure = PathMeasure(path, true)
        // A new ARGB_8888 bitmap is fully transparent, so any pixel with alpha above zero was
        // drawn by an overlay.
        val bitmap = Bitmap.createBitmap(300, 80, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        // Off by default: nothing drawn, no audio capture held.
        assertFalse(IslandParticleOverlay.INSTANCE.draw(canvas, view, path, measure, 2f))

        // Switching the effect on makes the next draw try to start the audio capture.
        prefs().edit().putBoolean("key_hook_island_particle_motion", true).commit()
        // Robolectric's Visualizer has no capture-size range: starting the global-mix capture
        // fails, and the overlay draws nothing (the path for a SystemUI without audio capture).
        assertFalse(IslandParticleOverlay.INSTANCE.draw(canvas, view, path, measure, 2f))
        val energy = IslandAudioEnergy::class.java
        // get(null) and set(null) work here because these are static fields of the energy holder.
        fun static(name: String) = energy.getDeclaredField(name).apply { isAccessible = true }
        // A failed capture start leaves the failed flag set.
        assertEquals(true, static("failed").get(null))

        // With a capture running (a Visualizer the way acquire leaves it), the captured frames
        // drive the particles: a loud square wave and strong bass.
        static("failed").set(null, false)
        // Session 0 is the Visualizer's global output mix, the capture the overlay would hold.
        static("visualizer").set(null, Visualizer(0))
        // The private frame handlers are invoked directly, in place of a real capture listener.
        val onWave = energy.getDeclaredMethod("onWave", ByteArray::class.java).apply { isAccessible = true }
        val onFft = energy.getDeclaredMethod("onFft", ByteArray::class.java).apply { isAccessible = true }
        // The samples alternate 250 and 6 every 8 bytes. As Visualizer's unsigned waveform centred
        // on 128, both sit 122 from the centre: a near full-scale square wave.
        val wave = ByteArray(1024) { i -> (if (i / 8 % 2 == 0) 250 else 6).toByte() }
        // Only the first 16 bytes, the lowest-frequency end of the FFT buffer, are large, which
        // gives strong bass over a near-silent rest.
        val fft = ByteArray(1024) { i -> (if (i < 16) 120 else 2).toByte() }
        // Plays the part of a capture callback: one waveform frame, then one FFT frame.
        val shadow = object {
            fun triggerDataCapture() {
                onWave.invoke(IslandAudioEnergy.INSTANCE, wave)
                onFft.invoke(IslandAudioEnergy.INSTANCE, fft)
            }
        }
        var active = false
        // Twenty frames of 16 ms each move the clock 320 ms, enough for the energy to build.
        repeat(20) {
            shadow.triggerDataCapture()
            org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(16))
            // draw is written before the || so it runs on every frame. With active first,
            // short-circuiting would skip every draw after the first success.
            active = IslandParticleOverlay.INSTANCE.draw(canvas, view, path, measure, 2f) || active
        }
        assertTrue(IslandAudioEnergy.INSTANCE.isActive())
        assertTrue(active)
        var lit = 0
        // The bitmap is never cleared, so this counts every pixel any of the 20 frames touched.
        for (x in 0 until 300) for (y in 0 until 80) if (Color.alpha(bitmap.getPixel(x, y)) > 0) lit++
        assertTrue("particles drawn: $lit px", lit > 20)

        // The ring glow on the same music, in the custom colour: a cyan ring along the outline.
        prefs().edit().putBoolean("key_hook_island_ring_glow", true).putInt("key_hook_island_ring_glow_mode", 2)
            .putInt("key_hook_island_ring_glow_custom_color", 0xFF00C8FF.toInt()).commit()
        // A separate bitmap keeps ring pixels from mixing with the particle pixels counted above.
        val ring = Bitmap.createBitmap(300, 80, Bitmap.Config.ARGB_8888)
        repeat(10) {
            shadow.triggerDataCapture()
            org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(16))
            IslandRingGlowOverlay.draw(Canvas(ring), view, path, measure, 2f)
        }
        // 0xFF00C8FF has red 0 and blue 255, so ring pixels in that colour pass blue > red + 40
        // even when faded.
        var cyan = 0
        for (x in 0 until 300) for (y in 0 until 80) {
            val c = ring.getPixel(x, y)
            if (Color.alpha(c) > 0 && Color.blue(c) > Color.red(c) + 40) cyan++
        }
        assertTrue("ring glow: $cyan px", cyan > 100)

        // Off again: the view's capture is released.
        prefs().edit().putBoolean("key_hook_island_particle_motion", false).commit()
        // With the effect off again, the draw returns false.
        assertFalse(IslandParticleOverlay.INSTANCE.draw(canvas, view, path, measure, 2f))
        // (acquire counts a holder even when it fails, so the capture stays held by that count.)
        assertEquals(2, static("holders").get(null)) // the ring glow's view still holds one
    }

    /**
     * Reads the material page's preferences into blur and material configs for the big and small
     * island.
     */
    @Test
    fun materialSettingsGiveTheBlurConfig() {
        val reader = IslandMaterialConfigReader()
        reader.reload(prefs())
        // Nothing has been committed yet, so the big island's blur is inactive.
        assertFalse(reader.blurFor(IslandType.BIG).isActive) // the material page is off by default
        prefs().edit().putBoolean("pref_island_material_enabled", true)
            .putInt("pref_island_blur_big_radius", 90)
            .putInt("pref_island_blur_big_color", 0x55112233)
            .putString("pref_island_material_big_config", """{"type":"soft","softRadius":120,"softLightColor":"#40FFFFFF"}""")
            .putBoolean("pref_island_material_small_follow_big", true)
            .putBoolean("pref_island_blur_small_enabled", false)
            .commit()
        // reload is called again after the commit so the reader picks up the new values.
        reader.reload(prefs())
        val big = reader.blurFor(IslandType.BIG)
        assertTrue(big.isActive)
        assertEquals(90, big.radius)
        // The stored blend colour comes back unchanged as the blur's blend colour.
        assertEquals(0x55112233, big.blendColor)
        assertEquals(MaterialType.SOFT, reader.materialFor(IslandType.BIG).type)
        // The small island follows the big one, so it gets the soft material too.
        assertEquals(MaterialType.SOFT, reader.materialFor(IslandType.SMALL).type)
        // The small island's own blur switch still turns its blur off, even while its material
        // follows the big one.
        assertFalse(reader.blurFor(IslandType.SMALL).isActive)
        // The radius and light colour come from the big material's JSON; only the dark colour
        // comes from the extra object passed here.
        val soft = SoftGlassConfig.fromMaterial(JSONObject("""{"softDarkColor":"#80000000"}"""), reader.materialFor(IslandType.BIG))
        assertEquals(120, soft.radius)
        assertEquals(0x40FFFFFF, soft.lightColor)
        // 0x80000000 overflows Int and is a Long literal, so it is converted to the same bits as
        // an Int.
        assertEquals(0x80000000.toInt(), soft.darkColor)
    }

    @Test
    fun nativeBlurInAWindowAndSoftGlassThroughMiuisHelper() {
        // A set-up activity gives the island a window, which the blur renderer needs.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val island = FrameLayout(activity)
        activity.setContentView(island, FrameLayout.LayoutParams(400, 100))
        // Measuring and laying out at 400 x 100 fixes the height the corner radius is taken from.
        island.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY))
        island.layout(0, 0, 400, 100)

        val renderer = NativeBlurRenderer()
        val blur = renderer.create(island, IslandType.BIG, MaterialType.DEFAULT, null)
        // The window's blur drawable is the platform's own; in a window it is there.
        assertNotNull(blur)
        renderer.update(island, blur!!, com.vallatia.lyricon.hyper.root.island.effects.blur.BlurConfig(true, 70, 0x66000000, MaterialType.DEFAULT, 0, true))
        assertEquals(70, blur.blurRadius)
        // The corner radius is half the 100 height: 50, a full pill end.
        assertEquals(50f, blur.cornerRadius)
        assertEquals(0x66000000, blur.blendColor)
        // Out of a window there is no ViewRootImpl: no blur, the island keeps its background.
        assertEquals(null, renderer.create(View(activity), IslandType.BIG, MaterialType.DEFAULT, null))

        val config = SoftGlassConfig(radius = 100)
        // apply returns false until a runtime is bound.
        assertFalse(SoftGlassController.apply(island, config)) // runtime not bound yet
        // Binding takes the module, the view class and MiBlurCompat's class.
        assertTrue(SoftGlassController.bindRuntime(module, FrameLayout::class.java, MiBlurCompat::class.java))
        assertTrue(SoftGlassController.apply(island, config))
        // The blur state is read only after beginRendering.
        SoftGlassController.beginRendering(island)
        val state = MiBlurCompat.stateOf(island)
        assertEquals(1, state.blurMode)
        assertEquals(100, state.blurRadius)
        assertArrayEquals(config.blendColors, state.blendColors)
        // Releasing sets the blur mode back to 0 and clears the blend colours on the same state
        // object.
        SoftGlassController.release(island, true)
        assertEquals(0, state.blurMode)
        assertEquals(null, state.blendColors)
    }
}
