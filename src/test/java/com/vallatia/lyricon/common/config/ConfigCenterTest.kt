/*
 * ConfigCenter holds the current LyriconConfig with a version number. It writes the config as JSON
 * to the lyricon_config preferences under config_json, and it tells listeners the old and new
 * config. Only a real change bumps the version and notifies. setConfig replaces the whole config,
 * and restoreConfig parses JSON, skipping bad input and unknown keys. Listeners run on the main
 * thread even when the change comes from another thread. On initialize, saved JSON is loaded, and
 * a corrupt save gives the defaults.
 */
package com.vallatia.lyricon.common.config

import android.os.Looper
import com.vallatia.lyricon.xposed.ModuleStatics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ConfigCenterTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun fresh() = ModuleStatics.reset()

    private fun stored(): String? {
        // persistAsync writes on its own thread
        val file = app.getSharedPreferences("lyricon_config", 0)
        // Polls up to 100 times at 20 ms, about 2 s in all, and gives null if nothing was written.
        repeat(100) { file.getString("config_json", null)?.let { return it }; Thread.sleep(20) }
        return null
    }

    @Test
    fun updateSetRestoreExportAndListeners() {
        ConfigCenter.initialize(app)
        val changes = mutableListOf<Pair<LyriconConfig, LyriconConfig>>()
        val listener = ConfigChangeListener { old, new -> changes += old to new }
        ConfigCenter.addListener(listener)

        ConfigCenter.update { it.copy(island = it.island.copy(textSizeSp = 18f)) }
        ConfigCenter.update { it } // unchanged: no version, no listener
        assertEquals(1, ConfigCenter.getConfigVersion())
        assertEquals(1, changes.size)
        // The default text size, 14, is the old value, and 18 is the new one.
        assertEquals(14f, changes[0].first.island.textSizeSp)
        assertEquals(18f, changes[0].second.island.textSizeSp)
        assertTrue(stored()!!.contains("\"textSizeSp\":18.0"))

        val exported = ConfigCenter.configJson()
        ConfigCenter.setConfig(LyriconConfig(infoLog = true))
        // setConfig replaces everything, so the island goes back to its default 14.
        assertEquals(14f, ConfigCenter.currentConfig.island.textSizeSp)
        ConfigCenter.restoreConfig(exported)
        assertEquals(18f, ConfigCenter.currentConfig.island.textSizeSp)
        // Text that is not valid JSON leaves the config unchanged and notifies no one.
        ConfigCenter.restoreConfig("{not json")
        // The unknown key is ignored and missing fields take defaults. The four changes come from
        // update, setConfig and the two valid restores.
        ConfigCenter.restoreConfig("""{"statusBar":{"enabled":false},"future":1}""")
        assertEquals(false, ConfigCenter.currentConfig.statusBar.enabled)
        assertEquals(4, changes.size)

        // Listeners off the main thread run on it, later.
        ConfigCenter.removeListener(listener)
        val onMain = mutableListOf<Boolean>()
        ConfigCenter.addListener { _, _ -> onMain += Looper.myLooper() == Looper.getMainLooper() }
        // Joining the thread and then idling the main looper lets the posted listener run before
        // the check.
        Thread { ConfigCenter.update { it.copy(debugLog = true) } }.apply { start(); join() }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(true), onMain)
        // The removed listener got nothing from the background update.
        assertEquals(4, changes.size)
    }

    @Test
    fun savedConfigLoadsAndCorruptFallsBack() {
        app.getSharedPreferences("lyricon_config", 0).edit()
            .putString("config_json", """{"island":{"maxWidthDp":220}}""").commit()
        ConfigCenter.initialize(app)
        assertEquals(220, ConfigCenter.currentConfig.island.maxWidthDp)

        ModuleStatics.reset()
        app.getSharedPreferences("lyricon_config", 0).edit().putString("config_json", "][").commit()
        ConfigCenter.initialize(app)
        // Unparsable saved text gives the default config.
        assertEquals(LyriconConfig(), ConfigCenter.currentConfig)
    }
}
