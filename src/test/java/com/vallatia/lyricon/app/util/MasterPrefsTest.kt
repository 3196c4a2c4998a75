/*
 * Exercises MasterPrefs across its three layers: the local file, the remote group of a bound
 * XposedService, and the gate on background keys. Reads coerce stored types as the asserts show.
 * Writes reach the local and remote stores, and a null string removes the key. Removals made while
 * the service is gone reach the remote groups of MasterPrefs and StatusBarPrefs once it binds
 * again. unbind() resets the helper after each test.
 */
package com.vallatia.lyricon.app.util

import android.content.Context
import io.github.libxposed.service.XposedService
import io.github.libxposed.service.XposedServiceHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MasterPrefsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val prefs = MasterPrefs.INSTANCE

    @After
    fun unbind() {
        // die and reset leave the service helper unbound and cleared, so the next test starts with
        // no remote layer.
        XposedServiceHelper.die()
        XposedServiceHelper.reset()
    }

    @Test
    fun layersAndTheBackgroundPipelineGate() {
        val local = app.getSharedPreferences(MasterPrefs.PREF_NAME, Context.MODE_PRIVATE)
        // strings read as ints by the "none" rule, ints as booleans
        local.edit().putString("mp_test_mode", "none").putString("mp_test_on", "5").putInt("mp_test_flag", 2).commit()
        // Both int reads ignore the default 9: "none" gives 0 and "5" gives 1.
        assertEquals(0, prefs.getInt(app, "mp_test_mode", 9))
        assertEquals(1, prefs.getInt(app, "mp_test_on", 9))
        assertTrue(prefs.getBoolean(app, "mp_test_flag", false))

        // background keys are refused while the material switch is off, except false
        prefs.setBoolean(app, MasterPrefs.KEY_ISLAND_MATERIAL_ENABLED, false)
        // With the material switch off, this write to a pref_island_glass_ key is dropped
        // entirely.
        prefs.setInt(app, "pref_island_glass_mp_test", 30)
        assertFalse(prefs.contains(app, "pref_island_glass_mp_test"))
        prefs.setBoolean(app, MasterPrefs.KEY_ISLAND_MATERIAL_ENABLED, true)
        prefs.setInt(app, "pref_island_glass_mp_test", 30)
        // After the switch is on, the same write lands in the local file.
        assertEquals(30, local.getInt("pref_island_glass_mp_test", 0))

        // the remote store is read once a service is bound
        val remote = XposedService(app)
        // Written straight into the remote group before binding, so the unbound read below still
        // returns the default 0.
        remote.getRemotePreferences(MasterPrefs.PREF_NAME).edit().putInt("mp_test_remote", 7).commit()
        assertEquals(0, prefs.getInt(app, "mp_test_remote", 0))
        XposedServiceHelper.bind(remote)
        // Once bound, the remote value 7 is read, as no local value exists for this key.
        assertEquals(7, prefs.getInt(app, "mp_test_remote", 0))
        // a write lands in all three layers; null removes it from each
        prefs.setString(app, "mp_test_written", "x")
        assertEquals("x", remote.getRemotePreferences(MasterPrefs.PREF_NAME).getString("mp_test_written", null))
        prefs.setString(app, "mp_test_written", null)
        // contains is false after a null write, so the key is gone from the local layer.
        assertFalse(prefs.contains(app, "mp_test_written"))
        assertFalse(remote.getRemotePreferences(MasterPrefs.PREF_NAME).contains("mp_test_written"))
    }

    @Test
    fun aRemovalWhileTheServiceIsAwayReachesTheRemote() {
        val remote = XposedService(app)
        XposedServiceHelper.bind(remote)
        prefs.setString(app, "mp_test_gone", "x")
        StatusBarPrefs.INSTANCE.setString(app, "sb_test_gone", "x")
        XposedServiceHelper.die()
        // Both removals happen while the service is dead, one for each prefs object.
        prefs.setString(app, "mp_test_gone", null)
        StatusBarPrefs.INSTANCE.setString(app, "sb_test_gone", null)
        XposedServiceHelper.bind(remote)
        // After rebinding the same service, neither remote group still holds its key.
        assertFalse(remote.getRemotePreferences(MasterPrefs.PREF_NAME).contains("mp_test_gone"))
        assertFalse(remote.getRemotePreferences(StatusBarPrefs.PREF_NAME).contains("sb_test_gone"))
        assertFalse(prefs.contains(app, "mp_test_gone"))
    }
}
