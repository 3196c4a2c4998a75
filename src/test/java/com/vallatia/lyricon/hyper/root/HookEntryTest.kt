/*
 * Walks HookEntry through a SystemUI start under the stubbed Xposed host: module load, package
 * load, then the hooked Application.onCreate. After that the entry holds the application and its
 * preferences. A settings broadcast then checks that listeners hear the key and that the prefs
 * show the new value without a restart.
 */
package com.vallatia.lyricon.hyper.root

import com.vallatia.lyricon.app.AppStart
import android.app.Application
import android.os.Bundle
import android.content.Intent
import android.os.Looper
import org.junit.Before
import com.vallatia.lyricon.bridge.BridgeConstants
import com.vallatia.lyricon.xposed.ModuleStatics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.xposed.XposedHost

@RunWith(RobolectricTestRunner::class)
class HookEntryTest {
    @Before
    fun fresh() {
        // HookEntry's instance and the module's state are static, so both are reset before each
        // run.
        AppStart.settle()
        ModuleStatics.reset()
    }

    @Test
    fun systemUiLoadThenApplicationOnCreateStartsPartsAndReadsPrefs() {
        val app = RuntimeEnvironment.getApplication()
        app.getSharedPreferences(HookEntry.PREF_GROUP, 0).edit().putBoolean("key_hook_enable_super_island", false).commit()
        val entry = HookEntry()
        // The lambda supplies SystemUI's package as the process the module is loaded into.
        entry.onModuleLoaded { "com.android.systemui" }
        assertSame(entry, HookEntry.instance)
        assertSame(entry, HookEntry.getInstance())
        entry.onPackageLoaded(object : io.github.libxposed.api.XposedModuleInterface.PackageLoadedParam {
            override fun getPackageName() = "com.android.systemui"
            override fun getDefaultClassLoader() = javaClass.classLoader
        })

        XposedHost.fire(Application::class.java.getDeclaredMethod("onCreate"), app)
        // The start work is posted to the main looper, so it is drained before application and
        // prefs are read.
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(app, entry.application)
        assertEquals(false, entry.prefs!!.getBoolean("key_hook_enable_super_island", true))

        // A settings broadcast from the app's uid reaches the listeners and the prefs at once.
        val keys = mutableListOf<String>()
        entry.addSettingsListener { keys += it }
        // Each key maps to a bundle with its type under t and its value under v; here a boolean
        // true, which overrides the false stored above.
        val bundle = Bundle().apply { putBundle("key_hook_enable_super_island", Bundle().apply { putString("t", "boolean"); putBoolean("v", true) }) }
        app.sendBroadcast(Intent(BridgeConstants.ACTION_PREF_CHANGED).putExtra("pref_bundle", bundle))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("key_hook_enable_super_island"), keys)
        assertTrue(entry.getPrefs()!!.getBoolean("key_hook_enable_super_island", false))
    }
}
