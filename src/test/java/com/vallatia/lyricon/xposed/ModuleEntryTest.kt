/*
 * Runs the module end to end under Robolectric. The fake Xposed host loads it for SystemUI and
 * announces three packages, then fires the one Application.onCreate hook so the SystemUI side
 * boots. The test then checks the broadcasts that boot sends. It also checks that a later
 * config-changed broadcast reaches ConfigCenter and the settings listeners of the loaded
 * HookEntry.
 */
package com.vallatia.lyricon.xposed

import com.vallatia.lyricon.app.AppStart
import android.app.Application
import android.content.Intent
import android.os.Looper
import com.vallatia.lyricon.bridge.BridgeConstants
import com.vallatia.lyricon.common.config.ConfigCenter
import com.vallatia.lyricon.common.config.LyriconConfig
import com.vallatia.lyricon.common.config.StatusBarConfig
import com.vallatia.lyricon.hyper.root.HookEntry
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.xposed.XposedHost

@RunWith(RobolectricTestRunner::class)
class ModuleEntryTest {
    @Before
    fun fresh() {
        AppStart.settle()
        ModuleStatics.reset()
    }

    @Test
    fun loadedBothPackagesSetsUpSystemUiAndAppDomains() {
        val app = RuntimeEnvironment.getApplication()
        val loader = javaClass.classLoader!!
        // single() fails unless the host yields exactly one module for SystemUI, and that module
        // must also be HookEntry's instance.
        val module = XposedHost.loadModules(loader, "com.android.systemui").single()
        assertTrue(module is ModuleEntry)
        assertSame(module, HookEntry.instance)

        XposedHost.packageLoaded("com.android.systemui", loader)
        XposedHost.packageLoaded(BuildConfig.APP_PACKAGE_NAME, loader)
        // Three packages are loaded, yet onCreate must carry exactly one hooker, so neither the
        // second package nor the unrelated one may add another.
        XposedHost.packageLoaded("com.other.app", loader)
        val onCreate = Application::class.java.getDeclaredMethod("onCreate")
        assertEquals(1, XposedHost.hookersOf(onCreate).size)

        XposedHost.fire(onCreate, app)
        // Lets any work the hook posted to the main looper run before the sent broadcasts are
        // read.
        shadowOf(Looper.getMainLooper()).idle()

        val sent = shadowOf(app).broadcastIntents
        val boot = sent.single { it.action == "io.github.torsania.lyricon.lyric.bridge.CENTRAL_BOOT_COMPLETED" }
        // Only the foreground flag is required here; other flags may be set as well.
        assertTrue(boot.flags and Intent.FLAG_RECEIVER_FOREGROUND != 0)
        // The config request must be addressed to the app package, not sent to everyone.
        assertTrue(sent.any { it.action == BridgeConstants.ACTION_REQUEST_CONFIG && it.`package` == BuildConfig.APP_PACKAGE_NAME })
        // The app side answers the request with its config.
        assertNotNull(sent.firstOrNull { it.action == BridgeConstants.ACTION_CONFIG_RESPONSE })
        assertTrue((module as HookEntry).superIslandStarted)

        // The app sends a new config: SystemUI's side restores it and tells HookEntry.
        val keys = mutableListOf<String>()
        // Records each key the listener is told; this config change must produce exactly one call,
        // with an empty key.
        module.addSettingsListener { keys += it }
        val config = LyriconConfig(statusBar = StatusBarConfig(textSizeSp = 15f), debugLog = true)
        app.sendBroadcast(Intent(BridgeConstants.ACTION_CONFIG_CHANGED)
            .putExtra(BridgeConstants.EXTRA_CONFIG_JSON, Json.encodeToString(LyriconConfig.serializer(), config)))
        // Idling delivers the broadcast, after which ConfigCenter must hold the 15 sp text size
        // decoded from the JSON.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(15f, ConfigCenter.currentConfig.statusBar.textSizeSp)
        assertEquals(listOf(""), keys)
    }
}
