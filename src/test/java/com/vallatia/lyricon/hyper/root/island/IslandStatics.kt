/*
 * Puts the island hooks' process-wide state back to its starting values between tests and drives
 * the host-side steps of a SystemUI process. reset first clears ModuleStatics, then by reflection
 * sets each static flag listed in flags to false and each static reference listed in nulls to
 * null, marks playback as playing and blanks the creation gate's last decision. startSystemUi
 * loads the module for the SystemUI package and fires Application.onCreate. createIsland calls
 * addDynamicIslandView through XposedHost.fire on a new controller wired to a window's island
 * adapter.
 */
package com.vallatia.lyricon.hyper.root.island

import android.app.Application
import com.android.systemui.media.controls.models.player.MediaData
import com.android.systemui.statusbar.notification.mediaisland.MiuiIslandMediaControllerImpl
import miui.systemui.dynamicisland.window.DynamicIslandWindowView
import com.vallatia.lyricon.xposed.ModuleStatics
import stubs.xposed.XposedHost

/** The island's singletons back to a fresh SystemUI process (Robolectric keeps one sandbox). */
object IslandStatics {
    /**
     * Maps each fully qualified class name to its static Boolean fields that reset sets to false;
     * a class or field missing from the build makes Class.forName or getDeclaredField throw, so
     * reset fails instead of skipping it.
     */
    private val flags = mapOf(
        "com.vallatia.lyricon.hyper.root.island.hooks.MediaIslandCreationGate" to listOf("installed"),
        "com.vallatia.lyricon.hyper.root.island.hooks.RealIslandHooker" to listOf("adapterHooked", "hostHooked"),
        "com.vallatia.lyricon.hyper.root.island.effects.blur.IslandBackgroundBlurHooker" to listOf("prefsRegistered", "supersededByUpstream"),
        "com.vallatia.lyricon.hyper.root.island.effects.color.IslandMusicWaveColorHooker" to listOf("installed"),
        "com.vallatia.lyricon.hyper.root.island.effects.glow.IslandOuterGlowHooker" to listOf("installed"),
        "com.vallatia.lyricon.hyper.root.island.effects.particle.IslandOverlayDrawHooker" to listOf("installed"),
        "com.vallatia.lyricon.hyper.root.island.upstream.IslandBlurHook" to listOf("installed"),
        "com.vallatia.lyricon.hyper.root.island.upstream.IslandBackgroundHook" to listOf("installed"),
        "com.vallatia.lyricon.hyper.root.island.upstream.IslandOutlineHook" to listOf("installed"),
    )
    /**
     * Keyed the same way, but these static fields are set to null; MediaIslandCreationGate appears
     * in both maps, so its flag and its references are cleared in the same reset.
     */
    private val nulls = mapOf(
        "com.vallatia.lyricon.hyper.root.island.hooks.MediaIslandCreationGate" to listOf("controllerRef", "lastAddArgs"),
        "com.vallatia.lyricon.hyper.root.island.effects.blur.softglass.SoftGlassController" to listOf("binding"),
        "com.vallatia.lyricon.hyper.root.island.effects.color.IslandMusicWaveColorHooker" to listOf("current", "currentKey"),
        "com.vallatia.lyricon.hyper.root.island.upstream.IslandBlurHook" to listOf("blurField"),
    )

    fun reset() {
        ModuleStatics.reset()
        for ((name, list) in flags) for (f in list) {
            // isAccessible lets private fields be written, and the null receiver works only
            // because each listed field is static.
            Class.forName(name).getDeclaredField(f).apply { isAccessible = true }.setBoolean(null, false)
        }
        for ((name, list) in nulls) for (f in list) {
            Class.forName(name).getDeclaredField(f).apply { isAccessible = true }.set(null, null)
        }
        // Playing again (the playback state of the last test must not dim the next one's island).
        com.vallatia.lyricon.hyper.root.island.renderer.IslandPlaybackStateCoordinator.onPlaybackStateChanged(true)
        // Gets an empty string rather than false or null, so it is written by its own call instead
        // of going through either map.
        Class.forName("com.vallatia.lyricon.hyper.root.island.hooks.MediaIslandCreationGate")
            .getDeclaredField("lastDecision").apply { isAccessible = true }.set(null, "")
    }

    /** SystemUI's music controller over [window] asks for the island of [song] (through the module's creation gate). */
    fun createIsland(window: DynamicIslandWindowView, song: MediaData): MiuiIslandMediaControllerImpl =
        MiuiIslandMediaControllerImpl().apply {
            // Assigned before the add call is fired, so the fired call runs on a controller that
            // already holds this window's adapter.
            adapter = window.contentView.islandAdapter
            // getMethod finds only public methods and matches the exact parameter list (Any, Any,
            // MediaData); a changed signature throws NoSuchMethodException here.
            val add = MiuiIslandMediaControllerImpl::class.java.getMethod("addDynamicIslandView", Any::class.java, Any::class.java, MediaData::class.java)
            // Fired through XposedHost rather than called directly, with two fresh plain objects
            // as the first two arguments and the song as the MediaData.
            XposedHost.fire(add, this, Any(), Any(), song)
        }

    /** The module loaded into the SystemUI stand-in, as the host does, and SystemUI's Application created. */
    fun startSystemUi(app: Application) {
        // The test's own class loader is handed to the host as SystemUI's loader, so module and
        // SystemUI classes come from the same loader.
        val loader = IslandStatics::class.java.classLoader!!
        // Runs in this order: modules load, then the package-loaded callback, then onCreate is
        // fired on app.
        XposedHost.loadModules(loader, "com.android.systemui")
        XposedHost.packageLoaded("com.android.systemui", loader)
        XposedHost.fire(Application::class.java.getDeclaredMethod("onCreate"), app)
    }
}
