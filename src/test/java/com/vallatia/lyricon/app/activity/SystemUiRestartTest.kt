package com.vallatia.lyricon.app.activity

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Restart SystemUI: probe su, kill com.android.systemui; without root the denied path and the root-manager launch. */
@RunWith(RobolectricTestRunner::class)
class SystemUiRestartTest {
    private val app get() = RuntimeEnvironment.getApplication()
    // a rooted device's su (services' stand-in); deny makes it refuse as an ungranted su does
    private val device = java.nio.file.Files.createTempDirectory("device").toFile()
    private val standIn = File(stubs.root.RootShell.install(device))

    @Before
    fun noGrantYet() {
        // the grant is cached for the process: start from none
        SystemUiRestart::class.java.getDeclaredField("knownGranted").apply { isAccessible = true }.setBoolean(null, false)
    }

    @After
    fun clear() = System.clearProperty("chidao.su").let { }

    /** request() as the restart buttons call it; returns (denied, done). */
    private fun request(): Pair<Boolean, Boolean?> {
        var denied = false
        var done: Boolean? = null
        runBlocking { coroutineScope { SystemUiRestart.request(app, this, { denied = true }, { done = it }) } }
        return denied to done
    }

    @Test
    fun withoutSuTheDeniedPathRunsAndTheRootManagerOpens() {
        System.setProperty("chidao.su", File(standIn.parentFile, "missing-su").path)
        assertEquals(true to null, request())
        // a su that refuses: the same denied path
        stubs.root.RootShell.deny(device, true)
        System.setProperty("chidao.su", standIn.path)
        assertEquals(true to null, request())

        assertNull(SystemUiRestart.rootManagerPackage(app))
        assertFalse(SystemUiRestart.openRootManager(app))
        // KernelSU installed: it is the one launched
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("me.weishu.kernelsu")
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName("me.weishu.kernelsu", "me.weishu.kernelsu.ui.MainActivity"))
        shadowOf(app.packageManager).addIntentFilterForActivity(
            ComponentName("me.weishu.kernelsu", "me.weishu.kernelsu.ui.MainActivity"),
            IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        assertEquals("me.weishu.kernelsu", SystemUiRestart.rootManagerPackage(app))
        assertTrue(SystemUiRestart.openRootManager(app))
        val started = shadowOf(app).nextStartedActivity
        assertEquals("me.weishu.kernelsu", started.component?.packageName)
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        assertEquals(launcher.`package`, started.component?.packageName)
    }

    @Test
    fun withRootTheSystemUiProcessIsKilled() {
        System.setProperty("chidao.su", standIn.path)
        assertEquals(false to true, request())
        // the device's killall was asked to end SystemUI
        assertEquals(listOf("com.android.systemui"), stubs.root.RootShell.killed(device))
        // the grant is kept: the next request does not ask su again, even one that is gone
        System.setProperty("chidao.su", File(standIn.parentFile, "missing-su").path)
        assertTrue(runBlocking { SystemUiRestart.grantedNow() })
    }
}
