package com.vallatia.lyricon.hyper.root.island

import android.app.Activity
import android.app.Application
import android.content.Context
import android.media.AudioManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.android.systemui.media.controls.models.player.MediaData
import com.android.systemui.statusbar.notification.mediaisland.MiuiIslandMediaControllerImpl
import com.vallatia.lyricon.hyper.root.HookEntry
import com.vallatia.lyricon.hyper.root.island.config.IslandSlotRuntimeConfig
import com.vallatia.lyricon.hyper.root.island.effects.blur.ClippedBlurDrawable
import com.vallatia.lyricon.hyper.root.island.hooks.MediaIslandCreationGate
import com.vallatia.lyricon.hyper.root.island.host.IslandViewHelper
import com.vallatia.lyricon.hyper.root.island.renderer.IslandContentUpdateCoordinator
import com.vallatia.lyricon.hyper.root.island.sizing.IslandCompactModeController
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
        val loader = javaClass.classLoader!!
        XposedHost.loadModules(loader, "com.android.systemui")
        XposedHost.packageLoaded("com.android.systemui", loader)
        XposedHost.fire(Application::class.java.getDeclaredMethod("onCreate"), app)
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

    @Test
    fun backgroundAttachPutsTheBlurOrTheSoftGlassOnTheIsland() {
        prefs().edit().putBoolean("key_hook_enable_super_island", true)
            .putBoolean("pref_island_material_enabled", true)
            .putInt("pref_island_blur_big_radius", 80).commit()
        startSystemUi()
        val (window, area) = islandWithModule()
        fireBackgroundAttach(window)
        assertTrue(area.background is ClippedBlurDrawable)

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

        // Switched off: after the 300 ms debounce the cover comes back with its margin.
        prefs().edit().putBoolean("island_spectrum_link_width_enabled", false).commit()
        IslandCompactModeController.maybeUpdate(area, prefs(), IslandSlotRuntimeConfig(), false)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertEquals(View.VISIBLE, cover.visibility)
        assertTrue((left.layoutParams as ViewGroup.MarginLayoutParams).leftMargin > 0)
    }
}
