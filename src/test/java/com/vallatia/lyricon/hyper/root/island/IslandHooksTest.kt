package com.vallatia.lyricon.hyper.root.island

import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.media.MediaMetadata
import android.media.audiofx.Visualizer
import android.media.session.MediaController
import android.media.session.MediaSession
import android.media.session.MediaSessionManager
import android.media.AudioManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.android.systemui.media.controls.models.player.MediaData
import com.android.systemui.statusbar.notification.mediaisland.MiuiIslandMediaControllerImpl
import com.vallatia.lyricon.hyper.lyric.model.LyricMediaMetadata
import com.vallatia.lyricon.hyper.root.HookEntry
import com.vallatia.lyricon.hyper.root.LyriconDataBridge
import com.vallatia.lyricon.hyper.root.island.config.IslandSlotRuntimeConfig
import com.vallatia.lyricon.hyper.root.island.effects.blur.ClippedBlurDrawable
import com.vallatia.lyricon.hyper.root.island.effects.particle.IslandAudioEnergy
import com.vallatia.lyricon.hyper.root.island.hooks.MediaIslandCreationGate
import com.vallatia.lyricon.hyper.root.island.host.IslandViewHelper
import com.vallatia.lyricon.hyper.root.island.renderer.IslandContentUpdateCoordinator
import com.vallatia.lyricon.hyper.root.island.sizing.IslandCompactModeController
import com.vallatia.lyricon.hyper.root.island.upstream.IslandCoverBackgroundController
import miui.systemui.dynamicisland.DynamicIslandBackgroundView
import miui.systemui.dynamicisland.window.DynamicIslandWindowView
import miui.systemui.util.MiBlurCompat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowSystemClock
import stubs.xposed.XposedHost
import java.time.Duration

/**
 * The island's hooks as SystemUI runs them: the music-island creation gate, the background blur /
 * soft glass on the island background's attach, and the compact mode on the module area.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class IslandHooksTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private fun prefs() = app.getSharedPreferences(HookEntry.PREF_GROUP, Context.MODE_PRIVATE)
    private fun statusBarPrefs() = app.getSharedPreferences(HookEntry.STATUS_BAR_PREF_GROUP, Context.MODE_PRIVATE)
    private val add = MiuiIslandMediaControllerImpl::class.java.getMethod("addDynamicIslandView", Any::class.java, Any::class.java, MediaData::class.java)

    @Before
    fun fresh() = IslandStatics.reset()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun startSystemUi() {
        IslandStatics.startSystemUi(app)
        idle()
    }

    @Test
    fun creationGateFollowsTheStatusBarLyricPauseAndFilterSettings() {
        // Status-bar lyric in charge (super island off, hide the island always): no music island.
        prefs().edit().putBoolean("key_hook_enable_super_island", false).commit()
        statusBarPrefs().edit().putBoolean("key_hook_enable_status_bar_lyric", true)
            .putInt("key_hook_status_bar_lyric_island_hide_behavior", 2).commit()
        startSystemUi()
        val controller = MiuiIslandMediaControllerImpl()
        val song = MediaData("com.netease.cloudmusic", "k1", "晴天", "周杰伦")
        controller.currentKey = "k1" // an island made before the module was asked
        assertEquals(null, XposedHost.fire(add, controller, Any(), Any(), song))
        assertTrue(controller.created.isEmpty())
        assertEquals(null, controller.currentKey) // the standing island of that session is taken down
        assertTrue(MediaIslandCreationGate.isBlockingNow())
        assertTrue(MediaIslandCreationGate.isStatusBarIslandMode())

        // Back to the super island: the island is created, and can be re-created after removal.
        prefs().edit().putBoolean("key_hook_enable_super_island", true).commit()
        XposedHost.fire(add, controller, "player", "dummy", song)
        assertEquals(listOf("k1"), controller.created)
        assertTrue(MediaIslandCreationGate.removeCurrentIsland("test"))
        assertEquals(null, controller.currentKey)
        shadowOf(app.getSystemService(AudioManager::class.java)).setIsMusicActive(true)
        assertTrue(MediaIslandCreationGate.forceRecreate("test"))
        assertEquals(listOf("k1", "k1"), controller.created)

        // "No island after pause": paused music creates none.
        prefs().edit().putInt("key_hook_island_behavior_after_pause", 2).commit()
        shadowOf(app.getSystemService(AudioManager::class.java)).setIsMusicActive(false)
        assertTrue(MediaIslandCreationGate.isPauseNoCreateMode())
        XposedHost.fire(add, controller, Any(), Any(), MediaData("com.netease.cloudmusic", "k2", "a", "b"))
        assertEquals(listOf("k1", "k1"), controller.created)

        // App filter with "no island" for filtered apps: a black-listed app gets none, others do.
        prefs().edit().putInt("key_hook_island_behavior_after_pause", 0)
            .putInt("key_hook_island_lyric_app_filter_mode", 2)
            .putString("key_hook_island_lyric_app_filter_black", "com.tencent.qqmusic")
            .putBoolean("key_hook_island_lyric_app_filter_no_island", true).commit()
        XposedHost.fire(add, controller, Any(), Any(), MediaData("com.tencent.qqmusic", "k3", "a", "b"))
        XposedHost.fire(add, controller, Any(), Any(), MediaData("com.kugou.android", "k4", "a", "b"))
        assertEquals(listOf("k1", "k1", "k4"), controller.created)
    }

    /** An island window in an activity with a bound music module; returns (window, module area). */
    private fun islandWithModule(): Pair<DynamicIslandWindowView, ViewGroup> {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val window = DynamicIslandWindowView(activity)
        activity.setContentView(window, ViewGroup.LayoutParams(300, 40))
        val controller = MiuiIslandMediaControllerImpl().apply { adapter = window.contentView.islandAdapter }
        XposedHost.fire(add, controller, Any(), Any(), MediaData("com.netease.cloudmusic", "k1", "晴天", "周杰伦"))
        IslandContentUpdateCoordinator.onContentUpdate("故事的小黄花", "晴天 - 周杰伦")
        window.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY))
        window.layout(0, 0, 300, 40)
        idle()
        return window to window.contentView.islandAdapter.getHolder("k1").itemView
    }

    private fun fireBackgroundAttach(window: DynamicIslandWindowView) {
        XposedHost.fire(DynamicIslandBackgroundView::class.java.getDeclaredMethod("onAttachedToWindow"), window.backgroundView)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    }

    /** Island on, the material page on with an 80 px big blur: the attached island carries the blur. */
    private fun islandWithTheBlurOn(): Pair<DynamicIslandWindowView, ViewGroup> {
        prefs().edit().putBoolean("key_hook_enable_super_island", true)
            .putBoolean("pref_island_material_enabled", true)
            .putInt("pref_island_blur_big_radius", 80).commit()
        startSystemUi()
        val (window, area) = islandWithModule()
        fireBackgroundAttach(window)
        assertTrue(area.background is ClippedBlurDrawable)
        return window to area
    }

    @Test
    fun backgroundAttachPutsTheBlurOrTheSoftGlassOnTheIsland() {
        val (window, area) = islandWithTheBlurOn()

        // Soft glass chosen: MIUI's helper takes over and the Gaussian blur goes.
        prefs().edit().putString("pref_island_material_big_config", """{"type":"soft","softRadius":110}""").commit()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100)) // past the 1 s throttle
        fireBackgroundAttach(window)
        val state = MiBlurCompat.stateOf(area)
        assertEquals(1, state.blurMode)
        assertEquals(110, state.blurRadius)
        assertFalse(area.background is ClippedBlurDrawable)

        // Material page off: no effect stays.
        prefs().edit().putBoolean("pref_island_material_enabled", false).commit()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        fireBackgroundAttach(window)
        assertEquals(0, state.blurMode)
    }

    @Test
    fun aMaterialChosenRightAfterTheBlurWentOnStillReachesTheIsland() {
        val (window, area) = islandWithTheBlurOn()
        // Soft glass chosen within the second after the blur went on: it comes on once the second is out.
        prefs().edit().putString("pref_island_material_big_config", """{"type":"soft","softRadius":110}""").commit()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        assertEquals(110, MiBlurCompat.stateOf(area)?.blurRadius)
        assertFalse(area.background is ClippedBlurDrawable)
    }

    @Test
    fun theBlurComesOffWhenTheIslandLeavesTheWindow() {
        val (window, area) = islandWithTheBlurOn()
        // SystemUI takes the island off: the pill's onDetachedFromWindow runs, then the window is gone.
        XposedHost.fire(DynamicIslandBackgroundView::class.java.getDeclaredMethod("onDetachedFromWindow"), window.backgroundView)
        (window.parent as ViewGroup).removeView(window)
        idle()
        assertEquals(null, area.background)
    }

    @Test
    fun compactModeHidesCoverAndSpectrum() {
        prefs().edit().putBoolean("key_hook_enable_super_island", true)
            .putBoolean("island_spectrum_link_width_enabled", true).commit()
        startSystemUi()
        val (_, area) = islandWithModule()
        val cover = IslandViewHelper.findViewByName(area, "album_art")!!
        IslandCompactModeController.maybeUpdate(area, prefs(), IslandSlotRuntimeConfig(), false)
        assertEquals(View.GONE, cover.visibility)
        val left = IslandViewHelper.findViewByName(area, "island_container_module_image_text_1")!!
        assertEquals(0, (left.layoutParams as ViewGroup.MarginLayoutParams).leftMargin)

        // Album-cover rotation: the cover turns while the setting is on (one frame per idle: the
        // first one starts the clock of the animation).
        ShadowChoreographer.setPaused(true)
        prefs().edit().putBoolean("island_album_cover_rotation", true).commit()
        IslandContentUpdateCoordinator.render(area)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000))
        assertTrue(cover.rotation in 80f..100f) // a quarter turn in 3 of 12 s
        prefs().edit().putBoolean("island_album_cover_rotation", false).commit()
        IslandContentUpdateCoordinator.render(area)
        val stopped = cover.rotation
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        assertEquals(stopped, cover.rotation)
        ShadowChoreographer.setPaused(false)

        // Switched off: after the 300 ms debounce the cover comes back with its margin.
        prefs().edit().putBoolean("island_spectrum_link_width_enabled", false).commit()
        IslandCompactModeController.maybeUpdate(area, prefs(), IslandSlotRuntimeConfig(), false)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertEquals(View.VISIBLE, cover.visibility)
        assertTrue((left.layoutParams as ViewGroup.MarginLayoutParams).leftMargin > 0)
    }

    @Test
    fun coverBackgroundShowsTheSongsCover() {
        prefs().edit().putBoolean("key_hook_enable_super_island", true)
            .putBoolean("island_cover_bg_enabled", true).commit()
        startSystemUi()
        // The player's session with a blue cover, and the lyric feed naming that player.
        val art = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
        val player = MediaController(app, MediaSession(app, "player").sessionToken)
        shadowOf(player).setPackageName("com.netease.cloudmusic")
        shadowOf(player).setMetadata(MediaMetadata.Builder().putBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART, art).build())
        shadowOf(app.getSystemService(MediaSessionManager::class.java)).addController(player)
        LyriconDataBridge.metadata = LyricMediaMetadata("com.netease.cloudmusic", "com.netease.cloudmusic", name = "晴天")

        val (window, area) = islandWithModule()
        fireBackgroundAttach(window)
        val cover = area.background as IslandCoverBackgroundController.CoverDrawable
        assertTrue(cover.bitmap.sameAs(art))
        // Drawn as a pill across the island: blue in the middle, the rounded corner left clear.
        val shot = Bitmap.createBitmap(area.width, area.height, Bitmap.Config.ARGB_8888)
        cover.setBounds(0, 0, area.width, area.height)
        cover.draw(Canvas(shot))
        assertEquals(Color.BLUE, shot.getPixel(area.width / 2, area.height / 2))
        assertEquals(0, Color.alpha(shot.getPixel(0, 0)))

        // Switched off: the cover goes with the next refresh.
        prefs().edit().putBoolean("island_cover_bg_enabled", false).commit()
        idle()
        assertEquals(null, area.background)
    }

    @Test
    fun ringGlowDrawsAlongTheIslandBackgroundOnTheMusic() {
        prefs().edit().putBoolean("key_hook_enable_super_island", true)
            .putBoolean("key_hook_island_ring_glow", true).putInt("key_hook_island_ring_glow_mode", 2)
            .putInt("key_hook_island_ring_glow_custom_color", 0xFF00C8FF.toInt()).commit()
        startSystemUi()
        val (window, _) = islandWithModule()
        val bg = window.backgroundView
        // The music as the global-mix capture gives it (Robolectric's Visualizer captures nothing).
        val energy = IslandAudioEnergy::class.java
        fun static(name: String) = energy.getDeclaredField(name).apply { isAccessible = true }
        val saved = listOf("failed", "visualizer", "holders").associateWith { static(it).get(null) }
        static("failed").set(null, false)
        static("visualizer").set(null, Visualizer(0))
        val onWave = energy.getDeclaredMethod("onWave", ByteArray::class.java).apply { isAccessible = true }
        val onFft = energy.getDeclaredMethod("onFft", ByteArray::class.java).apply { isAccessible = true }
        val wave = ByteArray(1024) { i -> (if (i / 8 % 2 == 0) 250 else 6).toByte() }
        val fft = ByteArray(1024) { i -> (if (i < 16) 120 else 2).toByte() }
        val onDraw = DynamicIslandBackgroundView::class.java.getDeclaredMethod("onDraw", Canvas::class.java)
        val shot = Bitmap.createBitmap(bg.width, bg.height, Bitmap.Config.ARGB_8888)
        fun cyan(): Int {
            var n = 0
            for (x in 0 until shot.width) for (y in 0 until shot.height) {
                val c = shot.getPixel(x, y)
                if (Color.alpha(c) > 0 && Color.blue(c) > Color.red(c) + 40) n++
            }
            return n
        }
        try {
            // SystemUI draws its pill; the hook draws the ring along its outline on the same canvas.
            repeat(10) {
                onWave.invoke(IslandAudioEnergy.INSTANCE, wave)
                onFft.invoke(IslandAudioEnergy.INSTANCE, fft)
                ShadowSystemClock.advanceBy(Duration.ofMillis(16))
                shot.eraseColor(Color.TRANSPARENT)
                XposedHost.fire(onDraw, bg, Canvas(shot))
            }
            assertTrue("ring glow: ${cyan()} px", cyan() > 100)

            // Switched off: SystemUI's black pill alone.
            prefs().edit().putBoolean("key_hook_island_ring_glow", false).commit()
            shot.eraseColor(Color.TRANSPARENT)
            XposedHost.fire(onDraw, bg, Canvas(shot))
            assertEquals(0, cyan())
        } finally {
            saved.forEach { (name, value) -> static(name).set(null, value) }
        }
    }
}
