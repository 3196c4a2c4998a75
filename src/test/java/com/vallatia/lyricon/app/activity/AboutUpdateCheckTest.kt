/*
 * Runs About's manual update check against a local UpdateServer. It checks the toast, the stored
 * result and the check time after an older release, a newer release, and both hosts down. A fresh
 * server and host properties are set before each test and removed after it.
 */
package com.vallatia.lyricon.app.activity

import androidx.compose.runtime.mutableStateOf
import com.vallatia.lyricon.app.util.UpdateChecker
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.server.appcore.UpdateServer

/** About's manual update check: runAboutUpdateCheck -> checkUpdateQuietly -> UpdateChecker -> the update hosts. */
// a plain Application: LyriconApp's own start-up check would race this test's checks
@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class AboutUpdateCheckTest {
    private lateinit var server: UpdateServer
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        server = UpdateServer()
        System.setProperty("lyricon.host.modules.lsposed.org", server.baseUrl())
        System.setProperty("lyricon.host.api.github.com", server.baseUrl())
    }

    @After
    fun stop() {
        server.close()
        System.clearProperty("lyricon.host.modules.lsposed.org")
        System.clearProperty("lyricon.host.api.github.com")
    }

    /**
     * Both states start as they would during a check, and both are returned afterward. A finished
     * check turns them into false to true: checking cleared, checkedOnce set.
     */
    private fun check(): Pair<Boolean, Boolean> {
        val checking = mutableStateOf(true)
        val checkedOnce = mutableStateOf(false)
        runBlocking { runAboutUpdateCheck(app, checking, checkedOnce) }
        return checking.value to checkedOnce.value
    }

    /**
     * Each release has two assets: arm64-v8a at 1234 bytes and x86 at 7 bytes. The notes are HTML
     * with an escaped ampersand.
     */
    private fun release(tag: String) = UpdateServer.Release(
        tag, "", "<p>修复&amp;改进</p>", false, false,
        listOf(UpdateServer.Asset("chidao-$tag-arm64-v8a.apk", ByteArray(1234)), UpdateServer.Asset("chidao-$tag-x86.apk", ByteArray(7))),
    )

    @Test
    fun foundUpToDateAndFailureEachToast() {
        // the manifest's versionCode is 2907
        server.publish("io.github.exampledev.chidao", release("2900-2.5.9"))
        // 2900 is below the installed versionCode, so no update is reported, but the check time is
        // still stamped.
        assertEquals(false to true, check())
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast())
        val stamped = UpdateChecker.lastCheckTime(app)
        assertTrue(stamped > 0)

        // 2950 is above the installed versionCode, so the result is built from this release. The
        // notes lose their tags and have &amp; decoded, and the size and URL come from the
        // arm64-v8a asset, not the x86 one.
        server.publish("io.github.exampledev.chidao", release("2950-2.7.0"))
        check()
        assertEquals("发现新版本 2.7.0", ShadowToast.getTextOfLatestToast())
        val found = UpdateChecker.getResult().value!!
        assertEquals(2950, found.versionCode)
        assertEquals("修复&改进", found.notes)
        assertEquals(1234L, found.sizeBytes)
        assertTrue(found.downloadUrl, found.downloadUrl.endsWith("/download/io.github.exampledev.chidao/2950-2.7.0/chidao-2950-2.7.0-arm64-v8a.apk"))
        val stampedAgain = UpdateChecker.lastCheckTime(app)

        // both hosts down: the quiet check gives null, the earlier result is cleared, no new time stamp
        server.setModuleRepoUp(false)
        server.setGithubUp(false)
        check()
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast())
        assertEquals(null, UpdateChecker.getResult().value)
        assertEquals(stampedAgain, UpdateChecker.lastCheckTime(app))
        // The earlier stamp was made moments before and still counts as recent, so no automatic
        // check is due.
        assertFalse(UpdateChecker.shouldAutoCheck(app))
    }
}
