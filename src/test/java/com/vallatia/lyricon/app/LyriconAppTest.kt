/*
 * Checks what LyriconApp does once Robolectric creates it: the crash handler it installs, the
 * update check its start-up thread runs, where each numbered start-up runnable leads, and how
 * binding and losing the libxposed service syncs preferences and notifies listeners. The
 * class-wide UpdateServer is reached through the two host system properties, so every update check
 * in these tests talks to it. After each test, the service helper is killed and reset, so each
 * test starts unbound.
 */
package com.vallatia.lyricon.app

import android.content.Context
import android.provider.Settings
import com.vallatia.lyricon.app.live.AxisNotifListener
import com.vallatia.lyricon.app.util.MasterPrefs
import com.vallatia.lyricon.app.util.StatusBarPrefs
import com.vallatia.lyricon.app.util.UpdateChecker
import com.vallatia.lyricon.axis.api.ManualAxisApi
import io.github.libxposed.service.XposedService
import io.github.libxposed.service.XposedServiceHelper
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNotificationListenerService
import stubs.server.appcore.UpdateServer
import unnamed.AppRunnable
import unnamed.CrashHandler
import unnamed.StartupRunnable
import java.io.File

/** App start-up: LyriconApp.onCreate, its start-up threads, and the libxposed service binding. */
@RunWith(RobolectricTestRunner::class)
class LyriconAppTest {
    companion object {
        private lateinit var server: UpdateServer

        @BeforeClass @JvmStatic
        fun hosts() {
            // Publishes a single release whose tag begins with 2950, the versionCode the start-up
            // check is expected to report.
            server = UpdateServer()
            server.publish("io.github.exampledev.chidao", UpdateServer.Release("2950-2.7.0", "", "", false, false,
                listOf(UpdateServer.Asset("chidao.apk", ByteArray(3)))))
            // Both properties point the update hosts at this server for every test in the class.
            System.setProperty("lyricon.host.modules.lsposed.org", server.baseUrl())
            System.setProperty("lyricon.host.api.github.com", server.baseUrl())
        }

        @AfterClass @JvmStatic
        fun stop() {
            // Clears the properties so later test classes do not reach a closed server.
            server.close()
            System.clearProperty("lyricon.host.modules.lsposed.org")
            System.clearProperty("lyricon.host.api.github.com")
        }
    }

    private val app get() = RuntimeEnvironment.getApplication() as LyriconApp

    @After
    fun unbind() {
        // Leaves the service unbound and the helper reset, so the next test's listeners start from
        // an unbound state.
        XposedServiceHelper.die()
        XposedServiceHelper.reset()
    }

    /**
     * Polls every 20 ms and fails, naming the awaited step, once 10 s have passed.
     */
    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(20)
        }
    }

    @Test
    fun onCreateInstallsTheCrashLoggerAndRunsTheDailyUpdateCheck() {
        // (by name: Robolectric sandboxes of other tests load their own copy of the class, and the
        // handler is JVM-wide)
        assertEquals(CrashHandler::class.java.name, Thread.getDefaultUncaughtExceptionHandler()?.javaClass?.name)
        // the daemon thread's check reached the update host and stamped the check time
        waitFor("the start-up update check") { UpdateChecker.lastCheckTime(app) > 0 }
        // The tag 2950-2.7.0 gives versionCode 2950. Because the check time was just stamped, no
        // automatic check is due.
        assertEquals(2950, UpdateChecker.getResult().value?.versionCode)
        assertTrue(!UpdateChecker.shouldAutoCheck(app))
    }

    @Test
    fun eachRunnableTagReachesTheBodyItNames() {
        // AppRunnable 0: root grant -> MediaSessions.tryRootGrant; access already on, so it asks for a rebind
        Settings.Secure.putString(app.contentResolver, "enabled_notification_listeners",
            "${app.packageName}/${AxisNotifListener::class.java.name}")
        // The rebind count is compared as a rise from this reading, not as an absolute value.
        val rebinds = ShadowNotificationListenerService.getRebindRequestCount()
        AppRunnable(0).apply { this.app = this@LyriconAppTest.app }.run()
        assertEquals(rebinds + 1, ShadowNotificationListenerService.getRebindRequestCount())

        // AppRunnable 1: axis push -> ManualAxisApi.pushAllToSystemUi broadcasts the axis files to SystemUI
        File(ManualAxisApi.axisFilesDir(app).apply { mkdirs() }, "index.json").writeText("[]")
        // The index.json written just before gives the push a file to carry. The last matching
        // broadcast is read because earlier pushes may also be recorded.
        AppRunnable(1).apply { this.app = this@LyriconAppTest.app }.run()
        val push = shadowOf(app).broadcastIntents.last { it.action == ManualAxisApi.ACTION_AXIS_PUSH }
        assertEquals("com.android.systemui", push.`package`)
        assertTrue(push.getStringExtra(ManualAxisApi.EXTRA_FILES)!!.contains("index.json"))

        // StartupRunnable 1: update check -> UpdateChecker.check against the update host
        val asked = server.requests()
        // Both fields are set before run(). Success means at least one new request reached the
        // server, whatever the check concluded.
        StartupRunnable(1).apply { this.app = this@LyriconAppTest.app; context = this@LyriconAppTest.app }.run()
        assertTrue(server.requests() > asked)

        // StartupRunnable 0: store load; with no stored catalog it swallows nothing and returns
        StartupRunnable(0).apply { this.app = this@LyriconAppTest.app; context = this@LyriconAppTest.app }.run()
    }

    @Test
    fun aServiceBindPushesAndReadsBackThePreferencesAndTellsTheListeners() {
        // The remote store is written before binding, so the bind must pull this value into the
        // local prefs.
        val remote = XposedService(app)
        remote.getRemotePreferences(MasterPrefs.PREF_NAME).edit().putString("lyricon_test_from_module", "remote").commit()
        // written while no service is bound: kept locally and queued for the remote store
        MasterPrefs.INSTANCE.setString(app, "lyricon_test_from_app", "local")
        StatusBarPrefs.INSTANCE.setInt(app, "key_hook_status_bar_lyric_text_size", 15)

        // The listener is called at once with the current state, false, when it is added.
        val heard = ArrayList<Boolean>()
        LyriconApp.addServiceListener { bound -> heard += bound }
        assertEquals(listOf(false), heard)

        // Binding must push the queued local writes to the remote stores and pull the remote-only
        // key into both the raw local prefs and MasterPrefs' reads.
        XposedServiceHelper.bind(remote)
        assertNotNull(LyriconApp.getXposedService())
        assertEquals(listOf(false, true), heard)
        assertEquals("local", remote.getRemotePreferences(MasterPrefs.PREF_NAME).getString("lyricon_test_from_app", null))
        assertEquals(15, remote.getRemotePreferences(StatusBarPrefs.PREF_NAME).getInt("key_hook_status_bar_lyric_text_size", 0))
        val local = app.getSharedPreferences(MasterPrefs.PREF_NAME, Context.MODE_PRIVATE)
        assertEquals("remote", local.getString("lyricon_test_from_module", null))
        assertEquals("remote", MasterPrefs.INSTANCE.getString(app, "lyricon_test_from_module", null))

        // Losing the service clears it and tells the listener false again, which completes the
        // false, true, false sequence.
        XposedServiceHelper.die()
        assertNull(LyriconApp.getXposedService())
        assertEquals(listOf(false, true, false), heard)
    }
}
