/*
 * Checks the round trip of a hand-timed lyric axis between the app and SystemUI inside one
 * Robolectric process. SystemUI is started through the module entry. The app then saves an axis
 * and broadcasts it, and SystemUI's lyric bridge lays that timing over online lyrics of the same
 * song until the app drops it. Broadcasts the app addresses to the SystemUI package are taken from
 * the shadow application and sent again, so receivers registered in this process get them. The
 * main looper only runs when idled by hand. The bridge's result is polled, because idling once is
 * not enough for it to appear.
 */
package com.vallatia.lyricon.hyper.root.manual

import com.vallatia.lyricon.app.AppStart
import android.app.Application
import android.content.Intent
import android.os.Looper
import com.vallatia.lyricon.axis.api.ManualAxisApi
import com.vallatia.lyricon.axis.core.AxisLine
import com.vallatia.lyricon.axis.core.AxisStore
import com.vallatia.lyricon.axis.core.AxisWord
import com.vallatia.lyricon.axis.core.ManualAxis
import com.vallatia.lyricon.common.BuildConfig
import com.vallatia.lyricon.hyper.lyric.model.RichLyricLine
import com.vallatia.lyricon.hyper.lyric.model.Song
import com.vallatia.lyricon.hyper.root.HookEntry
import com.vallatia.lyricon.hyper.root.LyriconDataBridge
import com.vallatia.lyricon.xposed.ModuleStatics
import io.github.libxposed.api.XposedModuleInterface
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.xposed.XposedHost
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ManualAxisTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Delayed posts, such as the 3 s sync request, only run when this looper is idled or advanced.
     */
    private val main = shadowOf(Looper.getMainLooper())

    @Before
    fun fresh() {
        // Static state outlives a test in the same JVM, so it is reset before each one.
        AppStart.settle()
        ModuleStatics.reset()
    }

    /** SystemUI as the host starts it: HookEntry loaded, Application.onCreate run. */
    private fun startSystemUi() {
        val entry = HookEntry()
        // The module is told it loads into SystemUI, and the package-loaded param gives this
        // test's class loader for resolving hooked classes.
        entry.onModuleLoaded { "com.android.systemui" }
        entry.onPackageLoaded(object : XposedModuleInterface.PackageLoadedParam {
            override fun getPackageName() = "com.android.systemui"
            override fun getDefaultClassLoader() = javaClass.classLoader
        })
        // Runs the hooks placed on Application.onCreate with app as the receiver, as the host does
        // when SystemUI's Application starts.
        XposedHost.fire(Application::class.java.getDeclaredMethod("onCreate"), app)
        main.idle()
    }

    /** The broadcasts the app addressed to SystemUI, delivered as the system would (another package here). */
    private fun deliverToSystemUi(action: String) {
        // Only intents of this action addressed to SystemUI are taken, and the list is cleared so
        // a later call won't send them again.
        val sent = shadowOf(app).broadcastIntents.filter { it.action == action && it.`package` == "com.android.systemui" }
        shadowOf(app).clearBroadcastIntents()
        // Each copy goes out with no package so the receivers registered in this process receive
        // it.
        sent.forEach { app.sendBroadcast(Intent(it).setPackage(null)) }
        main.idle()
    }

    private fun awaitFirstLine(text: String) {
        // Polls up to 250 times, 20 ms apart (about 5 s), idling the looper each round; on timeout
        // it fails and names the first line it saw.
        repeat(250) {
            main.idle()
            if (LyriconDataBridge.currentSong?.lyrics?.firstOrNull()?.text == text) return
            Thread.sleep(20)
        }
        throw AssertionError("first line never became $text: ${LyriconDataBridge.currentSong?.lyrics?.firstOrNull()?.text}")
    }

    @Test
    fun pushedAxesReplaceOnlineTimingAndDroppedOnesGoBack() {
        startSystemUi()
        // An empty mirror asks the app for a full push after 3 s.
        main.idleFor(Duration.ofSeconds(3))
        // The request goes to the app package, not to SystemUI.
        assertEquals(BuildConfig.APP_PACKAGE_NAME,
            shadowOf(app).broadcastIntents.single { it.action == ManualAxisApi.ACTION_AXIS_SYNC_REQUEST }.`package`)

        // The app saves a hand-timed axis and pushes its store to SystemUI.
        val key = ManualAxisApi.songKeyOf("晴天", "周杰伦", 269_000L)
        // offsetMs = 100 shifts every saved time in the asserts below: line begin 1000 becomes
        // 1100, word starts 1000 and 1600 become 1100 and 1700.
        AxisStore(ManualAxisApi.axisFilesDir(app)).save(ManualAxis(
            songKey = key, title = "晴天", artist = "周杰伦", durationMs = 269_000L, leadMs = 0, offsetMs = 100, createdAt = 1L,
            lines = listOf(
                AxisLine(0, "故事的小黄花", 1000, 3000, listOf(AxisWord("故事", 1000), AxisWord("的小黄花", 1600, 2900))),
                AxisLine(1, "从出生那年就飘着", 3000, 5000),
            ),
        ))
        ManualAxisApi.pushAllToSystemUi(app)
        deliverToSystemUi(ManualAxisApi.ACTION_AXIS_PUSH)

        // Online lyrics of that song arrive (empty placeholders): the manual axis takes over.
        val online = Song(name = "晴天", artist = "周杰伦", duration = 269_000L, lyrics = listOf(
            RichLyricLine(begin = 0, end = 2000, duration = 2000, text = ""),
            RichLyricLine(begin = 2000, end = 4000, duration = 2000, text = "")))
        // Title, artist and duration match the saved axis, so the axis replaces the empty online
        // lines.
        LyriconDataBridge.onSourceSong(online)
        awaitFirstLine("故事的小黄花")
        val first = LyriconDataBridge.currentSong!!.lyrics!!.first()
        assertEquals(1100L, first.begin)
        // The first word has no end, so it ends where the next word begins (1700). The second
        // keeps its own end: 2900 + 100 = 3000.
        assertEquals(listOf(1100L to 1700L, 1700L to 3000L), first.words!!.map { it.begin to it.end })
        // The second axis line was saved without words, so it carries none.
        assertEquals(listOf<String?>(null), LyriconDataBridge.currentSong!!.lyrics!!.drop(1).map { it.words })

        // The app drops the axis: SystemUI deletes its copy and goes back to the online lyrics.
        ManualAxisApi.notifyDropped(app, listOf(key))
        deliverToSystemUi(ManualAxisApi.ACTION_AXIS_DROP)
        // The first line falls back to the online placeholder text.
        awaitFirstLine("")
        // No file starting with axis- remains under filesDir/lyricon_axis.
        assertTrue(java.io.File(app.filesDir, "lyricon_axis").listFiles()!!.none { it.name.startsWith("axis-") })
    }
}
