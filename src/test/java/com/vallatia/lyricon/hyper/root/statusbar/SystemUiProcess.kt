/*
 * Test helper that brings the module up as SystemUI would and clears process-wide state between
 * tests. boot starts from freshProcess and writes both preference groups. It then builds a
 * HookEntry and hands it the SystemUI package, first to onModuleLoaded and then to
 * onPackageLoaded. Finally it fires Application.onCreate through XposedHost and drains the main
 * looper. freshProcess resets static fields, listeners and open panels, using reflection where
 * there is no public reset, so each test starts as if SystemUI were a new process. Tests call it
 * before they run and again in @After.
 */
package com.vallatia.lyricon.hyper.root.statusbar

import android.app.Application
import android.os.Looper
import com.vallatia.lyricon.common.data.LyricDataHub
import com.vallatia.lyricon.hyper.root.HookEntry
import com.vallatia.lyricon.hyper.root.utils.CoverColorHelper
import com.vallatia.lyricon.hyper.root.island.effects.blur.softglass.SoftGlassController
import com.vallatia.lyricon.xposed.ModuleStatics
import io.github.libxposed.api.XposedModuleInterface
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.xposed.XposedHost

/** The module as SystemUI loads it: HookEntry gets SystemUI's package, then Application.onCreate runs. */
object SystemUiProcess {
    /**
     * Both preference groups are written before the entry is loaded, so the hooks it installs can
     * find them from the start.
     */
    fun boot(prefs: Map<String, Any> = emptyMap(), statusBarPrefs: Map<String, Any> = emptyMap()): HookEntry {
        freshProcess()
        val app: Application = RuntimeEnvironment.getApplication()
        write(app, HookEntry.PREF_GROUP, prefs)
        write(app, HookEntry.STATUS_BAR_PREF_GROUP, statusBarPrefs)
        val entry = HookEntry()
        // The lambda reports SystemUI as the package to load for.
        entry.onModuleLoaded { HookEntry.SYSTEM_UI }
        entry.onPackageLoaded(object : XposedModuleInterface.PackageLoadedParam {
            override fun getPackageName() = HookEntry.SYSTEM_UI
            // Classes are resolved through the test's own class loader.
            override fun getDefaultClassLoader() = SystemUiProcess::class.java.classLoader!!
        })
        // Fired through the host so that hooks placed on Application.onCreate run with this app.
        XposedHost.fire(Application::class.java.getDeclaredMethod("onCreate"), app)
        // Drains only what is already due; the clock does not move.
        idle()
        return entry
    }

    /** A new SystemUI process: the once-per-process hook flags of the status-bar parts start unset. */
    fun freshProcess() {
        // Sets the once-per-process flags back to unset, together with StatusBarInvertTracker's
        // hooked and isBarLight fields below.
        ModuleStatics.reset()
        set(StatusBarInvertTracker::class.java, "hooked" to false, "isBarLight" to false)
        // The window test loads the whole module, the island parts too: their soft-glass runtime starts unbound.
        runCatching { set(SoftGlassController::class.java, "binding" to null) }
        StatusBarInvertTracker.INSTANCE.setOnBarLightChanged(null)
        StatusBarLyricIslandRegionDispatcher.report(null)
        // The media card is closed without animation so that no window or pending frame carries
        // over into the next test.
        StatusBarLyricMediaPanel.dismiss(animate = false)
        StatusBarLyricControlPanel.dismiss()
        StatusBarLyricLightPanel.dismiss()
        // The hooker's controller list is emptied, and its installed flag and both timestamps are
        // zeroed, by reflection.
        val hooker = StatusBarLyricHooker::class.java
        (hooker.getDeclaredField("controllers").apply { isAccessible = true }.get(null) as MutableList<*>).clear()
        set(hooker, "installed" to false, "temporaryClockUntil" to 0L, "temporaryHiddenUntil" to 0L)
        (LyricDataHub::class.java.getDeclaredField("listeners").apply { isAccessible = true }.get(null) as MutableSet<*>).clear()
        // The lyric hub loses its listeners and data, and its position goes back to 0.
        LyricDataHub.reset()
        LyricDataHub.onPositionChanged(0)
        // Clears the cover session so that no cover colour from an earlier test leaks into the
        // next.
        CoverColorHelper.updateSession(null, null)
    }

    /**
     * Writes static fields only, since set is called with a null receiver; getDeclaredField looks
     * only at fields declared on owner itself, not on its superclasses.
     */
    private fun set(owner: Class<*>, vararg values: Pair<String, Any?>) {
        for ((name, value) in values) owner.getDeclaredField(name).apply { isAccessible = true }.set(null, value)
    }

    /**
     * Runs everything due now on the main looper without advancing simulated time.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The group is cleared first, so keys from an earlier boot do not survive. Types other than
     * Boolean, Int, Float and Long are stored as their toString. commit writes synchronously, so
     * the hooks read the new values at once.
     */
    private fun write(app: Application, group: String, values: Map<String, Any>) {
        val editor = app.getSharedPreferences(group, 0).edit().clear()
        for ((k, v) in values) when (v) {
            is Boolean -> editor.putBoolean(k, v)
            is Int -> editor.putInt(k, v)
            is Float -> editor.putFloat(k, v)
            is Long -> editor.putLong(k, v)
            else -> editor.putString(k, v.toString())
        }
        editor.commit()
    }
}
