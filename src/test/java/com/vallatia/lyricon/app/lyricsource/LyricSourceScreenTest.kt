/*
 * Drives the Compose lyric-source screen in a bare ComponentActivity, against a fake root shell
 * and LSPosed database like the scanner test's. After the scan shows up, the test publishes a live
 * playback state through LiveStateProvider and checks the texts on the page, the view-mode switch
 * kept in MasterPrefs, the diagnostics copied to the clipboard, and the back and store callbacks.
 * The scan and the provider work off the main thread, so every check polls the rendered texts
 * through idle() and waitFor().
 */
package com.vallatia.lyricon.app.lyricsource

import android.app.Application
import android.content.ClipboardManager
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.content.pm.SigningInfo
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.snapshots.Snapshot
import com.vallatia.lyricon.app.UiTestSupport
import com.vallatia.lyricon.app.live.LiveStateProvider
import com.vallatia.lyricon.app.util.MasterPrefs
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.root.LspdDatabase
import stubs.root.RootShell

/** The lyric-source page as a person meets it: the scanned list, the source in use, view modes, tags and the diagnostics. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp")
class LyricSourceScreenTest {
    @get:Rule val tmp = TemporaryFolder()
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Records the callbacks in the order they fire, so the last check can compare store then home.
     */
    private val back = ArrayList<String>()
    private val MODULE = "com.example.lyricmodule"
    private val KUWO = "io.github.exampledev.coloroslyrics.provider.kuwo"

    @After
    fun clear() {
        System.clearProperty("chidao.su")
    }

    private fun pkg(name: String, label: String, meta: Bundle? = null) = PackageInfo().apply {
        packageName = name
        versionName = "1.2"
        signingInfo = SigningInfo().also { shadowOf(it).setSignatures(arrayOf(Signature("cert-of-$name".toByteArray()))) }
        applicationInfo = ApplicationInfo().apply { packageName = name; nonLocalizedLabel = label; metaData = meta }
    }

    /**
     * Each call runs 20 rounds of flushing snapshot changes, advancing the main looper 50 ms and
     * sleeping 10 ms of real time so background threads get to run, which is about one second of
     * looper time in all.
     */
    private fun idle() {
        repeat(20) {
            Snapshot.sendApplyNotifications()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    /**
     * Polls the page texts until cond holds, against a 30-second wall-clock deadline, and fails
     * with the texts last seen.
     */
    private fun waitFor(what: String, page: ComponentActivity, cond: (List<String>) -> Boolean) {
        val until = System.currentTimeMillis() + 30_000
        while (!cond(page.texts())) {
            check(System.currentTimeMillis() < until) { "timed out waiting for $what: ${page.texts()}" }
            idle()
        }
    }

    private fun ComponentActivity.texts(): List<String> = UiTestSupport.texts(this)

    /**
     * Idles after each tap so the recomposition it causes shows up before the next read.
     */
    private fun ComponentActivity.tap(text: String) {
        UiTestSupport.tap(this, text)
        idle()
    }

    @Test
    fun thePageListsSourcesMarksTheOneInUseAndSwitchesViews() {
        val pm = shadowOf(app.packageManager)
        pm.installPackage(pkg(MODULE, "歌词模块", Bundle().apply {
            putBoolean("lyricon_module", true)
            putString("lyricon_module_author", "某作者")
            putString("lyricon_module_description", "给播放器补歌词")
            putString("lyricon_module_category", "音乐平台")
            putString("lyricon_module_tags", "\$syllable")
        }))
        pm.installPackage(pkg(KUWO, "酷我歌词源"))
        val device = tmp.newFolder("device")
        System.setProperty("chidao.su", RootShell.install(device))
        RootShell.packages(device, listOf(MODULE, KUWO))
        LspdDatabase.write(device, linkedMapOf(MODULE to true, KUWO to false))
        val page = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // The first lambda is the back action and the second the store action.
        page.setContent { LyricSourceScreen({ back += "home" }, { back += "store" }) }
        // The activation label needs the LSPosed database read through root, so the wait covers
        // both the scan and that read.
        waitFor("the scan", page) { it.contains("歌词模块") && it.contains("LSPosed 已启用") }
        // then SystemUI reports the song and the module that pushes its lyric
        app.contentResolver.call(Uri.parse("content://${LiveStateProvider.AUTHORITY}"), "publish_live", null, Bundle().apply {
            putString("title", "晴天"); putString("artist", "周杰伦"); putBoolean("playing", true)
            putString("package", "com.salt.music"); putLong("duration_ms", 200_000L); putLong("position_ms", 1_000L)
            putString("provider_pkg", MODULE); putString("provider_player", "com.salt.music")
            putLong("provider_at", System.currentTimeMillis())
        })

        waitFor("the source in use", page) { it.contains("正在提供歌词") }
        val t = page.texts()
        // KUWO is disabled in the LSPosed database, hence "LSPosed 里没有勾选"; "逐字" is what MODULE's
        // "$syllable" tag shows as.
        for (s in listOf("音乐平台（1）", "其他（1）", "酷我歌词源", "v1.2 · 某作者", "给播放器补歌词", "逐字", "LSPosed 里没有勾选",
                "正在播放：晴天 — 周杰伦", "歌词来源：歌词模块 · 播放器 com.salt.music", "正在提供歌词", "最近没用过")) {
            assertTrue("$s in $t", t.contains(s))
        }
        // The publish also records MODULE's use in SourceUsage.
        assertTrue(SourceUsage.snapshot(app).containsKey(MODULE))

        // the short view drops the details and is remembered
        page.tap("完整视图")
        assertTrue(page.texts().contains("精简视图"))
        assertTrue(page.texts().none { it == "给播放器补歌词" })
        // The mode is kept as an int under the list-style key; -1 would mean that nothing was
        // written.
        assertEquals(LyricSourceViewMode.SHORT, MasterPrefs.INSTANCE.getInt(app, MasterPrefs.KEY_LYRIC_SOURCE_LIST_STYLE, -1))

        // diagnostics: the report, copied on request
        page.tap("诊断")
        waitFor("the report", page) { ts -> ts.any { it.startsWith("词岛歌词源诊断") } }
        page.tap("复制诊断")
        val clip = app.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text.toString()
        // The module list in the report keeps the order of the LSPosed database, MODULE then KUWO.
        assertTrue(clip, clip.contains("LSPosed：已读取 · 模块 $MODULE, $KUWO") && clip.contains("歌词来源：$MODULE"))

        page.tap("商店")
        page.tap("返回")
        assertEquals(listOf("store", "home"), back)
    }
}
