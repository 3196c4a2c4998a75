/*
 * Checks the config bridge between the app and the SystemUI side over broadcasts, with both sides
 * in one Robolectric process sharing one ConfigCenter. When the receiver starts, it requests the
 * config. The app answers with CONFIG_RESPONSE addressed to SystemUI, and the restore callback
 * fires. Later CONFIG_CHANGED broadcasts carrying JSON are applied and a blank payload is not.
 * After destroy, no further change is applied.
 */
package com.vallatia.lyricon.bridge

import com.vallatia.lyricon.app.AppStart
import android.content.Intent
import android.os.Looper
import com.vallatia.lyricon.common.BuildConfig
import com.vallatia.lyricon.common.config.ConfigCenter
import com.vallatia.lyricon.common.config.IslandConfig
import com.vallatia.lyricon.common.config.LyriconConfig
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
class BridgeTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun fresh() {
        AppStart.settle()
        ModuleStatics.reset()
    }

    /**
     * Broadcasts reach receivers only when the main looper runs, so each send is followed by idle.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun configBroadcastsReachTheOtherSide() {
        ConfigCenter.initialize(app)
        // The sender is initialized before the receiver, which must exist to answer the receiver's
        // first request.
        BridgeSender.INSTANCE.initialize(app)
        var restored = 0
        // The callback is set before initialize, so the first restore is counted.
        BridgeReceiver.INSTANCE.setOnConfigRestored { restored++ }
        BridgeReceiver.INSTANCE.initialize(app)
        // The receiver asks the app for its config; the app answers with CONFIG_RESPONSE.
        idle()
        val sent = shadowOf(app).broadcastIntents
        // The request goes to the app's package, and the response carries exactly the current
        // config JSON.
        assertEquals(BuildConfig.APP_PACKAGE_NAME, sent.single { it.action == BridgeConstants.ACTION_REQUEST_CONFIG }.`package`)
        assertEquals(ConfigCenter.configJson(), sent.single { it.action == BridgeConstants.ACTION_CONFIG_RESPONSE }.getStringExtra(BridgeConstants.EXTRA_CONFIG_JSON))
        assertEquals("com.android.systemui", sent.single { it.action == BridgeConstants.ACTION_CONFIG_RESPONSE }.`package`)
        // Restoring runs the callback even when the config is the same.
        assertEquals(1, restored)

        // The app changes its config and tells SystemUI; here both sides share one ConfigCenter, so
        // the receiving side is shown by a config it did not have.
        ConfigCenter.update { it.copy(island = IslandConfig(maxWidthDp = 240)) }
        // Here only the outgoing broadcast's target can be checked, since the shared ConfigCenter
        // already holds 240.
        BridgeSender.INSTANCE.sendConfigChanged()
        idle()
        assertEquals("com.android.systemui", shadowOf(app).broadcastIntents.last().`package`)
        assertEquals(240, ConfigCenter.currentConfig.island.maxWidthDp)

        // A config the shared ConfigCenter has not held, encoded with its own serializer.
        val other = LyriconConfig(island = IslandConfig(coverEnabled = false))
        val before = restored
        app.sendBroadcast(Intent(BridgeConstants.ACTION_CONFIG_CHANGED)
            .putExtra(BridgeConstants.EXTRA_CONFIG_JSON, kotlinx.serialization.json.Json.encodeToString(LyriconConfig.serializer(), other)))
        // A blank payload is ignored. Of the two broadcasts, only the first adds a restore.
        app.sendBroadcast(Intent(BridgeConstants.ACTION_CONFIG_CHANGED).putExtra(BridgeConstants.EXTRA_CONFIG_JSON, " "))
        idle()
        assertEquals(false, ConfigCenter.currentConfig.island.coverEnabled)
        assertEquals(before + 1, restored)

        BridgeReceiver.INSTANCE.destroy(app)
        // After destroy, this copy with the cover flag set back to true must not be applied.
        app.sendBroadcast(Intent(BridgeConstants.ACTION_CONFIG_CHANGED)
            .putExtra(BridgeConstants.EXTRA_CONFIG_JSON, ConfigCenter.configJson().replace("\"coverEnabled\":false", "\"coverEnabled\":true")))
        idle()
        assertEquals(false, ConfigCenter.currentConfig.island.coverEnabled)
        assertTrue(restored > 0)
    }
}
