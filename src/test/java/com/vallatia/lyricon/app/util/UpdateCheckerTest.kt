/*
 * Checks UpdateChecker against one UpdateServer that answers for both the module repo host and the
 * GitHub host, chosen through system properties. The tests cover which release wins, the fallback
 * to GitHub when the module repo is down, and a failure on both hosts. A plain Application keeps
 * LyriconApp's own start-up check from also hitting the server.
 */
package com.vallatia.lyricon.app.util

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.server.appcore.UpdateServer

// a plain Application: LyriconApp's own start-up check would race this test's checks
@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class UpdateCheckerTest {
    private lateinit var server: UpdateServer
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The module id under which releases are published and looked up.
     */
    private val id = "io.github.exampledev.chidao"

    @Before
    fun start() {
        server = UpdateServer()
        // Both host properties point at the same server, so one server plays both hosts and counts
        // requests from both.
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
     * An asset with the given name and a body of size zero bytes; the size shows up as the
     * update's sizeBytes.
     */
    private fun apk(name: String, size: Int = 10) = UpdateServer.Asset(name, ByteArray(size))

    @Test
    fun draftsPrereleasesAndOlderTagsAreSkippedAndTheHighestWins() {
        server.publish(id, UpdateServer.Release("3001-3.0.0", "", "", false, false, listOf(apk("a.apk"))))
        server.publish(id, UpdateServer.Release("3100-3.1.0", "", "", true, false, listOf(apk("a.apk"))))
        // 3100 and 3200 each carry one of the two release flags, so both are skipped even though
        // their numbers are higher.
        server.publish(id, UpdateServer.Release("3200", "", "", false, true, listOf(apk("a.apk"))))
        // 3050 has no .apk asset, so it is skipped too.
        server.publish(id, UpdateServer.Release("3050", "名字", "", false, false, listOf(apk("notes.txt"))))
        server.publish(id, UpdateServer.Release("3002", "三点零", "", false, false, listOf(apk("b.apk", 99))))
        val update = UpdateChecker.check(app, true)!!
        assertEquals(3002, update.versionCode)
        assertEquals("三点零", update.versionName)
        // 3002 beats 3001 and reports its name and its 99-byte asset.
        assertEquals(99L, update.sizeBytes)
    }

    @Test
    fun githubIsTheFallbackWhenTheModuleRepoIsDown() {
        server.publish(id, UpdateServer.Release("3001-3.0.0", "", "## 新功能", false, false, listOf(apk("x-arm64.apk"), apk("y.apk"))))
        // With the module repo down, the data must come from the GitHub host.
        server.setModuleRepoUp(false)
        val update = UpdateChecker.check(app, false)!!
        // The version name is the tag part after the dash, "3.0.0" from "3001-3.0.0".
        assertEquals("3.0.0", update.versionName)
        assertEquals("", update.downloadUrl)
        // The x-arm64.apk asset is picked over y.apk; its URL ends with the tag and the file name.
        assertTrue(update.originalUrl, update.originalUrl.endsWith("/3001-3.0.0/x-arm64.apk"))
        assertEquals("## 新功能", update.notes)
    }

    @Test
    fun anUnknownModuleOnBothHostsIsAFailureAndLeavesNoTimestamp() {
        // Nothing is published, so both hosts answer without this module.
        assertEquals(0L, UpdateChecker.lastCheckTime(app))
        assertNull(UpdateChecker.check(app, false))
        // A failed check leaves the last-check time at 0, so shouldAutoCheck stays true.
        assertEquals(0L, UpdateChecker.lastCheckTime(app))
        assertTrue(UpdateChecker.shouldAutoCheck(app))
        // Exactly two requests were made, one for each host, with no retries.
        assertEquals(2, server.requests())
    }
}
