package com.vallatia.lyricon.hyper.root.island.upstream

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Outline
import android.graphics.Rect
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import java.io.File
import android.view.ViewGroup
import com.vallatia.lyricon.hyper.root.HookEntry
import com.vallatia.lyricon.hyper.root.island.IslandStatics
import com.vallatia.lyricon.hyper.root.island.effects.blur.IslandBackgroundBlurHooker
import miui.systemui.dynamicisland.DynamicIslandBackgroundView
import miui.systemui.dynamicisland.window.DynamicIslandWindowView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.xposed.XposedHost
import java.time.Duration

/**
 * The upstream glass material (IslandBlurHook), started by HookEntry on the SystemUI stand-in:
 * on the pill's attach the material goes into SystemUI's own background blur (radius, no shadow,
 * the window blur drawable as SystemUI's blur drawable where the platform gives one), SystemUI's
 * later changes are overruled, the detach takes it off. The pill's outline (IslandOutlineHook) cuts
 * the glass and the cover layer to the pill; screen-on re-applies the three after a preference change.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class IslandUpstreamGlassTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private fun prefs() = app.getSharedPreferences(HookEntry.PREF_GROUP, Context.MODE_PRIVATE)
    private val bgClass = DynamicIslandBackgroundView::class.java

    @Before
    fun fresh() = IslandStatics.reset()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun startIsland(): DynamicIslandBackgroundView {
        IslandStatics.startSystemUi(app)
        idle()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val window = DynamicIslandWindowView(activity)
        activity.setContentView(window, ViewGroup.LayoutParams(300, 40))
        idle()
        return window.backgroundView
    }

    @Test
    fun theGlassHooksInstallAndPutTheMaterialIntoSystemUisBackground() {
        prefs().edit().putBoolean("key_hook_enable_super_island", true)
            .putBoolean("pref_island_material_enabled", true).putBoolean("pref_island_glass_enabled", true)
            .putInt("pref_island_blur_big_radius", 80).commit()
        val bg = startIsland()
        assertTrue(IslandBackgroundBlurHooker.getSupersededByUpstream())
        XposedHost.fire(bgClass.getDeclaredMethod("onAttachedToWindow"), bg)
        idle()
        assertEquals(80, bg.blurRadius)
        assertFalse(bg.isShadowEnabled)
        // The window blur drawable, where the platform makes one, is SystemUI's blur drawable now.
        val created = ShadowLog.getLogs().any { it.msg.contains("create OK") }
        if (created) assertSame(bg.background, bg.blurDrawable) else assertNull(bg.blurDrawable)

        // SystemUI's own radius and shadow do not come back.
        XposedHost.fire(bgClass.getMethod("setBlurRadius", Int::class.javaPrimitiveType), bg, 20)
        XposedHost.fire(bgClass.getMethod("setShadowEnabled", Boolean::class.javaPrimitiveType), bg, true)
        assertEquals(80, bg.blurRadius)
        assertFalse(bg.isShadowEnabled)

        // Detached: the glass is off the pill.
        XposedHost.fire(bgClass.getDeclaredMethod("onDetachedFromWindow"), bg)
        assertNull(bg.blurDrawable)
        assertNull(bg.background)

        // Glass off: SystemUI's own values stand.
        prefs().edit().putBoolean("pref_island_glass_enabled", false).commit()
        XposedHost.fire(bgClass.getDeclaredMethod("onAttachedToWindow"), bg)
        XposedHost.fire(bgClass.getMethod("setBlurRadius", Int::class.javaPrimitiveType), bg, 20)
        XposedHost.fire(bgClass.getMethod("setShadowEnabled", Boolean::class.javaPrimitiveType), bg, true)
        idle()
        assertEquals(20, bg.blurRadius)
        assertTrue(bg.isShadowEnabled)
        assertFalse(IslandBackgroundBlurHooker.getSupersededByUpstream())
    }

    @Test
    fun thePillsBackgroundLayerHoldsTheCustomPictureUnderTheGlass() {
        val picture = redPicture("island_bg.png")
        prefs().edit().putBoolean("key_hook_enable_super_island", true)
            .putBoolean("pref_island_material_enabled", true).putBoolean("pref_island_glass_enabled", true)
            .putString("pref_island_bg_big_path", picture.absolutePath).commit()
        val bg = startIsland()
        val own = ColorDrawable(Color.GREEN)
        bg.setBackgroundLayer(own) // SystemUI's own layer before the pill attaches
        XposedHost.fire(bgClass.getDeclaredMethod("onAttachedToWindow"), bg)
        idle()
        val layer = bg.backgroundLayer as IslandCoverBackgroundController.CoverDrawable
        assertTrue(layer.bitmap.getPixel(10, 10) == Color.RED)

        // SystemUI sets and reads its layer: the picture stays.
        XposedHost.fire(bgClass.getMethod("setBackgroundLayer", android.graphics.drawable.Drawable::class.java), bg, ColorDrawable(Color.BLUE))
        assertSame(layer, bg.backgroundLayer)
        assertSame(layer, XposedHost.fire(bgClass.getMethod("getBackgroundLayer"), bg))

        // Detached: SystemUI's last own layer is back.
        XposedHost.fire(bgClass.getDeclaredMethod("onDetachedFromWindow"), bg)
        assertEquals(Color.BLUE, (bg.backgroundLayer as ColorDrawable).color)

        // No picture: SystemUI's layers stand.
        prefs().edit().remove("pref_island_bg_big_path").commit()
        XposedHost.fire(bgClass.getMethod("setBackgroundLayer", android.graphics.drawable.Drawable::class.java), bg, own)
        assertSame(own, XposedHost.fire(bgClass.getMethod("getBackgroundLayer"), bg))
    }

    /** A 64 x 64 red picture in the cache, as the island background picker leaves it. */
    private fun redPicture(name: String): File = File(app.cacheDir, name).also { picture ->
        Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
            .compress(Bitmap.CompressFormat.PNG, 100, picture.outputStream())
    }

    /** The screen comes on; ScreenStateReceiver's resync runs 600 ms later. */
    private fun screenOn() {
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_ON))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
    }

    private fun outlineOf(bg: DynamicIslandBackgroundView): Pair<Rect, Float> {
        val outline = Outline()
        bg.outlineProvider.getOutline(bg, outline)
        return Rect().also { outline.getRect(it) } to outline.radius
    }

    @Test
    fun theOutlineCutsTheGlassToThePillWhileTheGlassIsOn() {
        prefs().edit().putBoolean("key_hook_enable_super_island", true)
            .putBoolean("pref_island_material_enabled", true).putBoolean("pref_island_glass_enabled", true)
            .putInt("pref_island_blur_big_radius", 80).commit()
        val bg = startIsland()
        val own = bg.outlineProvider
        XposedHost.fire(bgClass.getDeclaredMethod("onAttachedToWindow"), bg)
        idle()
        assertSame(IslandOutlineHook.pillOutline, bg.outlineProvider)
        assertTrue(bg.clipToOutline)
        // A 300 x 40 pill: the corner is at most half the height.
        assertEquals(Rect(0, 0, 300, 40) to 20f, outlineOf(bg))
        // SystemUI's corner change: the outline follows.
        XposedHost.fire(bgClass.getMethod("setCornerRadius", Float::class.javaPrimitiveType), bg, 8f)
        assertEquals(8f, outlineOf(bg).second)

        // Detached: SystemUI's own outline and clipping are back.
        XposedHost.fire(bgClass.getDeclaredMethod("onDetachedFromWindow"), bg)
        assertSame(own, bg.outlineProvider)
        assertFalse(bg.clipToOutline)
    }

    @Test
    fun screenOnAfterAPreferenceChangeReappliesBackgroundGlassAndOutline() {
        val picture = redPicture("island_bg_screen_on.png")
        prefs().edit().putBoolean("key_hook_enable_super_island", true)
            .putBoolean("pref_island_material_enabled", true).putBoolean("pref_island_glass_enabled", false)
            .putInt("pref_island_blur_big_radius", 80).putString("pref_island_bg_big_path", picture.absolutePath).commit()
        val bg = startIsland()
        val own = bg.outlineProvider
        XposedHost.fire(bgClass.getDeclaredMethod("onAttachedToWindow"), bg)
        idle()
        assertNull(bg.backgroundLayer)
        assertFalse(bg.clipToOutline)
        assertTrue(bg.isShadowEnabled)

        // The glass is switched on; the screen comes on: 600 ms later the three hooks re-apply.
        prefs().edit().putBoolean("pref_island_glass_enabled", true).commit()
        screenOn()
        assertTrue(IslandBackgroundBlurHooker.getSupersededByUpstream())
        assertEquals(80, bg.blurRadius)
        assertFalse(bg.isShadowEnabled)
        assertTrue(bg.backgroundLayer is IslandCoverBackgroundController.CoverDrawable)
        assertSame(IslandOutlineHook.pillOutline, bg.outlineProvider)
        assertTrue(bg.clipToOutline)

        // Switched off again: SystemUI's layer, outline and its own blur stand.
        prefs().edit().putBoolean("pref_island_glass_enabled", false).commit()
        screenOn()
        assertFalse(IslandBackgroundBlurHooker.getSupersededByUpstream())
        assertNull(bg.backgroundLayer)
        assertSame(own, bg.outlineProvider)
        assertFalse(bg.clipToOutline)
        assertNull(bg.blurDrawable)
    }
}
