/*
 * Drives the store page under Robolectric in a 411 by 2400 dp window. Each test first lets
 * start-up threads finish with startupDone. It then seeds the repository's remembered UI state
 * through StoreRepository.rememberUi and opens StoreScreen in a bare ComponentActivity, reading
 * and tapping it through UiTestSupport. idle pushes snapshot changes to the recomposer and
 * advances the main looper in rounds; waitFor repeats idle until a condition holds, because
 * catalog refreshes hit a local StoreHostServer in real time. The tests cover a catalog signed by
 * an unknown key, then rows built against one installed package.
 */
package com.vallatia.lyricon.app.store

import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.content.pm.SigningInfo
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.vallatia.lyricon.app.UiTestSupport
import java.io.File
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.security.spec.ECGenParameterSpec
import java.time.Duration
import java.util.Base64
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.services.StoreHostServer

/** The store page as a person meets it: the catalog refresh and its verdict, rows and their actions. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp")
class StoreScreenTest {
    /**
     * Root of the files the store server serves; each test writes its catalog tree here before the
     * server starts.
     */
    @get:Rule val tmp = TemporaryFolder()
    /**
     * Null until a test starts a server; stop() closes it only if one was started.
     */
    private var server: StoreHostServer? = null
    /**
     * Records, in call order, which of the page's two navigation callbacks fired: "home" for the
     * first lambda, "lyricSource" for the second.
     */
    private val back = ArrayList<String>()

    @After
    fun stop() {
        // Cleared so a later test does not read a host property that points at this test's closed
        // server.
        System.clearProperty("chidao.store.host")
        server?.close()
    }

    /**
     * LyriconApp's start-up threads (the store preload among them, which sets the repository's
     * remembered catalog) end before a test sets the catalog the page opens with.
     */
    private fun startupDone() = repeat(3) {
        // Finds threads by any frame of those two classes anywhere in their stack, not by thread
        // name; each join waits at most 30 s.
        Thread.getAllStackTraces().keys
            .filter { t -> t.stackTrace.any { it.className == "unnamed.StartupRunnable" || it.className == "unnamed.AppRunnable" } }
            .forEach { it.join(30_000) }
        // The scan and the 50 ms pause run three times, so threads that appear after one pass are
        // still joined by a later one.
        Thread.sleep(50)
    }

    private fun open(): ComponentActivity {
        // setup() takes the activity through create, start and resume before content is set.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { StoreScreen({ back += "home" }, { back += "lyricSource" }) }
        // Lets the first composition and any launched work settle before the test reads texts.
        idle()
        return activity
    }

    private fun idle() {
        // Twenty rounds give about 1 s of looper time (20 by 50 ms) and 200 ms of real sleep, so
        // real-time work also gets to run.
        repeat(20) {
            // state written outside composition (clicks, coroutines) reaches the recomposer without
            // relying on the process-wide snapshot manager, as compose-ui-test does
            Snapshot.sendApplyNotifications()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    private fun waitFor(what: String, cond: () -> Boolean) {
        // A 20 s real-time deadline; check throws IllegalStateException naming what was awaited.
        val until = System.currentTimeMillis() + 20_000
        while (!cond()) {
            check(System.currentTimeMillis() < until) { "timed out waiting for $what" }
            idle()
        }
    }

    private fun ComponentActivity.texts(): List<String> = UiTestSupport.texts(this)

    private fun ComponentActivity.tap(text: String, long: Boolean = false) {
        UiTestSupport.tap(this, text, long)
        idle()
    }

    @Test
    fun withoutACatalogTheRefreshEndsInTheVerdictShownOnThePage() {
        // A P-256 key made on the spot signs the envelope, so its keyId cannot name a key the
        // store already holds.
        val key = KeyPairGenerator.getInstance("EC").apply { initialize(ECGenParameterSpec("secp256r1")) }.generateKeyPair().private
        val payload = JSONObject().put("schemaVersion", 1).put("catalogRevision", 1).toString().toByteArray()
        // The signed bytes are the fixed prefix line followed by the payload bytes, both fed to
        // the same Signature.
        val sig = java.security.Signature.getInstance("SHA256withECDSA").apply { initSign(key); update("CLL-CATALOG-V1\n".toByteArray()); update(payload) }.sign()
        val envelope = JSONObject().put("envelopeVersion", 1).put("algorithm", "ECDSA_P256_SHA256").put("keyId", "cll-catalog-maintainer-2026a")
            .put("payload", Base64.getEncoder().encodeToString(payload)).put("signature", Base64.getEncoder().encodeToString(sig)).toString()
        // Writes the same envelope to all four owner/repo paths, 2 owners by 2 repos, so any path
        // the refresh tries returns it.
        for (owner in listOf("example-maintainer", "example-mirror")) for (repo in listOf("LyricProvider", "ColorOS-Live-Lyrics-Providers")) {
            File(tmp.root, "$owner/$repo/store-catalog/catalog/stable.json").apply { parentFile!!.mkdirs() }.writeText(envelope)
        }
        // The server serves tmp.root, and its base URL goes into the chidao.store.host property,
        // which stop() clears again.
        server = StoreHostServer(tmp.root).also { System.setProperty("chidao.store.host", it.baseUrl()) }
        startupDone()
        // Must run after startupDone, or the preload could overwrite this empty, unavailable state
        // after it is set.
        StoreRepository.rememberUi(CatalogState.Unavailable, emptyList())

        val page = open()
        // The whole text list is the failure message, so a failed match shows what the page held.
        assertTrue(page.texts().toString(), page.texts().any { it.startsWith("还没有可用的目录") })
        // the page refreshes by itself when due; then the person asks again
        waitFor("the page to settle") { page.texts().contains("刷新目录") && server!!.requests.size % 6 == 0 }
        val asked = server!!.requests.size
        page.tap("刷新目录")
        // Six new requests and the button back together mark this refresh as done.
        waitFor("the refresh") { server!!.requests.size == asked + 6 && page.texts().contains("刷新目录") }
        waitFor("the verdict") { page.texts().contains("目录校验未通过：UNKNOWN_KEY（cll-catalog-maintainer-2026a）") }
        page.tap("歌词源")
        page.tap("返回")
        // Both callbacks fire once and in tap order, the source link before back.
        assertEquals(listOf("lyricSource", "home"), back)
    }

    @Test
    fun rowsShowInstallStateBadgeSizeAndTheirActions() {
        val ctx = androidx.test.core.app.ApplicationProvider.getApplicationContext<android.app.Application>()
        val cert = "signer".toByteArray()
        // Lowercase hex SHA-256 of the certificate bytes; it matches the signature installed
        // below, so the netease row counts as the same signer.
        val signer = MessageDigest.getInstance("SHA-256").digest(cert).joinToString("") { "%02x".format(it) }
        // Version name is "$vc.0", so vc 5 shows as "v5.0". The artifact size 1_572_864 bytes is 1
        // 572 864 / 1 048 576 = 1.5 MB, and its URL sits on the one host the catalog lists.
        fun entry(id: String, app: String, vc: Long, kind: StoreKind = StoreKind.DEDICATED_LYRICS, source: StoreSource = StoreSource.TOMAKINO) =
            StoreEntry(id, kind, app, "$vc.0", vc, 26, 1, "a".repeat(40), "修正歌词偏移", StoreArtifact(listOf("https://cdn.example.org/$id.apk"), 1_572_864, "b".repeat(64), setOf(signer)),
                StoreModelKt.storeDisplayName(id), null, source)
        // Installs netease at versionCode 4 against the catalog's 5, making it the only installed
        // row and the only one that can update.
        shadowOf(ctx.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.example.netease"; longVersionCode = 4; versionName = "4.0"
            signingInfo = SigningInfo().also { shadowOf(it).setSignatures(arrayOf(Signature(cert))) }
        })
        val now = System.currentTimeMillis() / 1000
        // Rev 7 and the four entries give the summary "目录 rev 7 · 4 个插件 · 1 个可更新": one update,
        // from 4 to 5.
        val catalog = StoreCatalog(7, now, now + 86400, "stable", setOf("cdn.example.org"), listOf(
            entry("player-netease", "com.example.netease", 5),
            entry("player-qq", "com.example.qq", 2, source = StoreSource.ANDREA),
            entry("universal-provider", "com.example.universal", 1, kind = StoreKind.UNIVERSAL_LYRICS),
            entry("my-own", "com.example.own", 1, kind = StoreKind.ARTWORK),
        ))
        val state = CatalogState.Current(catalog, StoreFreshness.FRESH)
        startupDone()
        // project builds the rows against the package manager, which is where the installed and
        // update state comes from.
        StoreRepository.rememberUi(state, StoreRepository.project(ctx, state))

        val page = open()
        val t = page.texts()
        // Expects "已安装 v4.0，可更新" with "更新" for the installed netease row, and "未安装" with "安装" for
        // the rows not installed.
        for (s in listOf("词岛兼容源", "ColorOS 歌词源", "专属播放器", "通用播放器", "动态封面", "网易云 / 荣耀云音乐歌词 Provider",
                "已安装 v4.0，可更新", "更新", "未安装", "安装", "v5.0 · 1.5 MB", "目录 rev 7 · 4 个插件 · 1 个可更新", "m")) {
            assertTrue("$s in $t", t.contains(s))
        }
        // the source filter keeps one section
        page.tap("ColorOS 歌词源")
        assertTrue(page.texts().contains("QQ 音乐歌词 Provider"))
        assertTrue(page.texts().none { it == "网易云 / 荣耀云音乐歌词 Provider" })
        // "全部" restores every section before the row taps below.
        page.tap("全部")
        // a row opens its details; the credit line opens the author's page
        page.tap("网易云 / 荣耀云音乐歌词 Provider")
        assertTrue(page.texts().contains("修正歌词偏移"))
        // The credit text is not passed to entry(), so it comes from the display data keyed by the
        // id; tapping it starts a view of the author's page.
        page.tap("汽水、酷狗、酷我、QQ、网易云、Apple 等 21 个源 · 作者 author-two")
        // nextStartedActivity takes the oldest started intent off the queue, so each later check
        // sees only what was started after it.
        assertEquals("https://github.com/author-two", shadowOf(ctx).nextStartedActivity.data.toString())
        // long press on an installed plug-in: its system app details
        page.tap("网易云 / 荣耀云音乐歌词 Provider", long = true)
        val details = shadowOf(ctx).nextStartedActivity
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.action)
        assertEquals("package:com.example.netease", details.dataString)
        // The infix and binds tighter than !=, so this tests that the NEW_TASK bit is set in the
        // intent's flags.
        assertTrue(Intent.FLAG_ACTIVITY_NEW_TASK and details.flags != 0)
        // the same by touch: a held press on the row's icon (StoreRowLongPressHandler -> StoreRowInvoker)
        val at = UiTestSupport.allNodes(page).first { it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().contains("网易云 / 荣耀云音乐歌词 Provider") }.boundsInWindow.center
        val view = page.window.decorView
        val down = android.os.SystemClock.uptimeMillis()
        // The up event below reuses this down time, so both events form one gesture.
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, at.x, at.y, 0))
        // the long-press timeout runs on the coroutine clock (real time), the frames on the looper's
        repeat(15) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, at.x, at.y, 0))
        idle()
        assertEquals("package:com.example.netease", shadowOf(ctx).nextStartedActivity?.dataString)
    }
}
