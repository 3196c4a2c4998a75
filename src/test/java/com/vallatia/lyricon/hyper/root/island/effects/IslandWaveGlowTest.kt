/*
 * Checks the music wave's colours and the outer glow, both set from cover colours, after HookEntry
 * starts through IslandStatics. startIsland brings up the island window and creates a music item
 * keyed "k1". The item's MusicWaveView then takes layer colours from covers pushed through
 * LyricDataHub. The glow is driven by firing DynamicIslandAnimationController state changes. Cover
 * and preference changes take effect only after the main looper is idled.
 */
package com.vallatia.lyricon.hyper.root.island.effects

import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.ViewGroup
import android.widget.LinearLayout
import com.android.systemui.media.controls.models.player.MediaData
import com.vallatia.lyricon.common.data.LyricDataHub
import com.vallatia.lyricon.hyper.lyric.model.Song
import com.vallatia.lyricon.hyper.root.HookEntry
import com.vallatia.lyricon.hyper.root.island.IslandStatics
import miui.systemui.dynamicisland.anim.DynamicIslandAnimationController
import miui.systemui.dynamicisland.template.MusicWaveView
import miui.systemui.dynamicisland.window.DynamicIslandGlowView
import miui.systemui.dynamicisland.window.DynamicIslandWindowView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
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
 * The island's music wave and outer glow in the cover's colours, started by HookEntry on the
 * SystemUI stand-in: SystemUI's wave registers its layer callbacks, the glow view attaches, the
 * animation controller takes the island's states; the lyric feed brings the covers.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class IslandWaveGlowTest {
    /**
     * The same application context backs preferences and the started system UI.
     */
    private val app: Application = RuntimeEnvironment.getApplication()
    private fun prefs() = app.getSharedPreferences(HookEntry.PREF_GROUP, Context.MODE_PRIVATE)

    @Before
    fun fresh() = IslandStatics.reset()

    /**
     * Runs the main looper's queued work; startup and cover changes post work there, so assertions
     * follow it.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Builds the island in an activity window at 300 x 40 with one music item keyed "k1", idling
     * after start and after creation.
     */
    private fun startIsland(): DynamicIslandWindowView {
        IslandStatics.startSystemUi(app)
        idle()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val window = DynamicIslandWindowView(activity)
        activity.setContentView(window, ViewGroup.LayoutParams(300, 40))
        IslandStatics.createIsland(window, MediaData("com.netease.cloudmusic", "k1", "晴天", "周杰伦"))
        idle()
        return window
    }

    /**
     * Paints vertical stripes: column x uses colours[x * size / 64]. With two colours, x 0..31
     * gets the first and x 32..63 the second.
     */
    private fun cover(vararg colors: Int): Bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply {
        for (x in 0 until 64) for (y in 0 until 64) setPixel(x, y, colors[x * colors.size / 64])
    }

    /**
     * Returns the first MusicWaveView found depth-first under the "k1" item's view; the !! fails
     * the test when there is none.
     */
    private fun wave(window: DynamicIslandWindowView): MusicWaveView {
        val right = window.contentView.islandAdapter.getHolder("k1").itemView
        fun find(v: android.view.View): MusicWaveView? = when (v) {
            is MusicWaveView -> v
            is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        return find(right)!!
    }

    /**
     * A channel counts as dominant only when it beats both others by more than 40.
     */
    private fun bluish(c: Int) = Color.blue(c) > Color.red(c) + 40 && Color.blue(c) > Color.green(c) + 40
    private fun reddish(c: Int) = Color.red(c) > Color.blue(c) + 40 && Color.red(c) > Color.green(c) + 40

    @Test
    fun theMusicWaveTakesTheCoverColours() {
        // Style 1 is the mode asserted below to tint every layer in the cover's colour.
        prefs().edit().putBoolean("key_hook_enable_super_island", true)
            .putInt("key_hook_island_music_wave_style", 1).commit()
        val wave = wave(startIsland())
        // No cover yet: SystemUI's own colour on every layer.
        assertTrue(wave.layerColors.all { it == MusicWaveView.DEFAULT_COLOR })

        // A new song first, then its cover: the cover is asserted to reach the wave only after the
        // idle.
        LyricDataHub.onSongChanged(Song(id = "1", name = "晴天", artist = "周杰伦"))
        LyricDataHub.onCoverChanged(cover(Color.BLUE))
        idle()
        // On failure, the message lists the layer colours in hex.
        assertTrue(wave.layerColors.joinToString { Integer.toHexString(it) }, wave.layerColors.all(::bluish))

        // The next song's red cover: the wave follows.
        LyricDataHub.onSongChanged(Song(id = "2", name = "稻香", artist = "周杰伦"))
        LyricDataHub.onCoverChanged(cover(Color.RED))
        idle()
        assertTrue(wave.layerColors.all(::reddish))

        // Colourful: the bars take the cover's colours one by one; SystemUI's re-registered layers too.
        prefs().edit().putInt("key_hook_island_music_wave_style", 2).commit()
        LyricDataHub.onSongChanged(Song(id = "3", name = "七里香", artist = "周杰伦"))
        LyricDataHub.onCoverChanged(cover(Color.RED, Color.BLUE))
        idle()
        // Style 2 with a two-colour cover must give at least one red and one blue layer.
        assertTrue(wave.layerColors.any(::reddish) && wave.layerColors.any(::bluish))
        val register = MusicWaveView::class.java.getMethod("registerLottieCallback", Int::class.javaPrimitiveType)
        val before = wave.layerColors[1]
        // Firing SystemUI's re-registration of layer 1 through the hook host must leave the cover
        // colour in place.
        XposedHost.fire(register, wave, 1)
        assertEquals(before, wave.layerColors[1])

        // Style 0: SystemUI's colour stays once SystemUI re-registers.
        prefs().edit().putInt("key_hook_island_music_wave_style", 0).commit()
        // Under style 0, a re-registration puts SystemUI's default colour back on layer 0.
        XposedHost.fire(register, wave, 0)
        assertEquals(MusicWaveView.DEFAULT_COLOR, wave.layerColors[0])
    }

    @Test
    fun theOuterGlowShowsWithTheIslandAndFollowsItsState() {
        prefs().edit().putBoolean("key_hook_enable_super_island", true)
            .putBoolean("key_hook_island_outer_glow_enabled", true).commit()
        val window = startIsland()
        val glow = window.glowView
        // The attach is fired through the hook host so the glow hook sees the glow view.
        XposedHost.fire(DynamicIslandGlowView::class.java.getDeclaredMethod("onAttachedToWindow"), glow)
        LyricDataHub.onSongChanged(Song(id = "1", name = "晴天", artist = "周杰伦"))
        LyricDataHub.onCoverChanged(cover(Color.BLUE))
        idle()
        val controller = DynamicIslandAnimationController(glow)
        val changed = DynamicIslandAnimationController::class.java.getMethod("onIslandStateChanged", String::class.java, Int::class.javaPrimitiveType)
        // No state change has been fired yet, so the glow is off.
        assertFalse(glow.glowEnabled) // the island is not up yet

        // The island comes up big: the glow shows, its outer ring in the cover's blue.
        XposedHost.fire(changed, controller, "com.netease.cloudmusic", DynamicIslandAnimationController.STATE_BIG)
        assertTrue(glow.glowEnabled)
        assertTrue(bluish(glow.outerGlowColor))
        val shot = Bitmap.createBitmap(300, 40, Bitmap.Config.ARGB_8888)
        glow.draw(Canvas(shot))
        // Pixel (150, 2) is near the top centre of the 300 x 40 view, where the outer ring is
        // drawn.
        assertTrue(bluish(shot.getPixel(150, 2)))

        // A custom colour for the outer ring; the inner one on in the cover colour.
        prefs().edit().putInt("key_hook_island_outer_glow_outer_mode", 1)
            .putInt("key_hook_island_outer_glow_outer_color", Color.GREEN)
            .putBoolean("key_hook_island_outer_glow_inner_enabled", true).commit()
        // The new preferences are read on the next state change, here to small.
        XposedHost.fire(changed, controller, "com.netease.cloudmusic", DynamicIslandAnimationController.STATE_SMALL)
        assertEquals(Color.GREEN, glow.outerGlowColor)
        assertTrue(bluish(glow.innerGlowColor))

        // The island goes: the glow goes; a black-listed app's island shows none.
        XposedHost.fire(changed, controller, "com.netease.cloudmusic", DynamicIslandAnimationController.STATE_HIDDEN)
        assertFalse(glow.glowEnabled)
        // Filter mode 2 with a blacklist: the blacklisted package gets no glow, while other
        // packages still do.
        prefs().edit().putInt("key_hook_island_lyric_app_filter_mode", 2)
            .putString("key_hook_island_lyric_app_filter_black", "com.tencent.qqmusic").commit()
        XposedHost.fire(changed, controller, "com.tencent.qqmusic", DynamicIslandAnimationController.STATE_BIG)
        assertFalse(glow.glowEnabled)
        XposedHost.fire(changed, controller, "com.netease.cloudmusic", DynamicIslandAnimationController.STATE_BIG)
        assertTrue(glow.glowEnabled)

        // Switched off.
        prefs().edit().putBoolean("key_hook_island_outer_glow_enabled", false).commit()
        // With the glow switched off, even a big state leaves it disabled.
        XposedHost.fire(changed, controller, "com.netease.cloudmusic", DynamicIslandAnimationController.STATE_BIG)
        assertFalse(glow.glowEnabled)
    }
}
