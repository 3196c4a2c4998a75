package com.vallatia.lyricon.app.util

import android.content.Context
import android.content.ContextWrapper
import android.content.SharedPreferences
import com.vallatia.lyricon.app.LyriconApp
import com.vallatia.lyricon.hyper.root.HookEntry
import com.vallatia.lyricon.xposed.ModuleStatics
import io.github.libxposed.service.XposedService
import io.github.libxposed.service.XposedServiceHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.xposed.XposedHost

/**
 * The master switch (super island vs status-bar lyric): the app writes each switch through its store
 * while LSPosed's service is bound, and the module, in SystemUI, reads it from its remote group under
 * the same name. The framework's store joins the two ends: the service stand-in keeps a group in
 * xposed_remote_<group>, and the module's remote preferences are pointed at that same file.
 */
@RunWith(RobolectricTestRunner::class)
class MasterSwitchPrefsTest {
    private val app get() = RuntimeEnvironment.getApplication() as LyriconApp

    @Before
    fun framework() {
        ModuleStatics.reset()
        XposedHost.context = object : ContextWrapper(app) {
            override fun getSharedPreferences(name: String, mode: Int): SharedPreferences =
                app.getSharedPreferences(XposedService.STORE_PREFIX + name, mode)
        }
        XposedServiceHelper.bind(XposedService(app))
    }

    @After
    fun unbind() {
        XposedServiceHelper.die()
        XposedServiceHelper.reset()
        ModuleStatics.reset()
        XposedHost.context = null
    }

    /** What the home's master switch writes for a choice (MainActivityKt: island on -> status bar off, and back). */
    private fun choose(superIsland: Boolean) {
        MasterPrefs.INSTANCE.setBoolean(app, "key_hook_enable_super_island", superIsland)
        StatusBarPrefs.INSTANCE.setBoolean(app, "key_hook_enable_status_bar_lyric", !superIsland)
    }

    @Test
    fun eachSwitchReachesTheModuleUnderTheNameItReads() {
        assertEquals(HookEntry.PREF_GROUP, MasterPrefs.PREF_NAME)
        assertEquals(HookEntry.STATUS_BAR_PREF_GROUP, StatusBarPrefs.PREF_NAME)

        choose(superIsland = false)
        val module = HookEntry()
        assertEquals(false, module.prefs!!.getBoolean("key_hook_enable_super_island", true))
        assertEquals(true, module.statusBarPrefs!!.getBoolean("key_hook_enable_status_bar_lyric", false))
        // each value lives in its own group only
        assertTrue(!module.prefs!!.contains("key_hook_enable_status_bar_lyric"))
        assertTrue(!module.statusBarPrefs!!.contains("key_hook_enable_super_island"))

        choose(superIsland = true)
        assertEquals(true, module.prefs!!.getBoolean("key_hook_enable_super_island", false))
        assertEquals(false, module.statusBarPrefs!!.getBoolean("key_hook_enable_status_bar_lyric", true))
        // and the app reads back what it wrote under the same names
        assertEquals(true, MasterPrefs.INSTANCE.getBoolean(app, "key_hook_enable_super_island", false))
        assertEquals(false, StatusBarPrefs.INSTANCE.getBoolean(app, "key_hook_enable_status_bar_lyric", true))
        app.getSharedPreferences(MasterPrefs.PREF_NAME, Context.MODE_PRIVATE).let {
            assertEquals(true, it.getBoolean("key_hook_enable_super_island", false))
        }
    }
}
