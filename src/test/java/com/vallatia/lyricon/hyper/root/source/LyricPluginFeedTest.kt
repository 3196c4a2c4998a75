/*
 * Checks that a hub song passes through SystemUI's lyric-processing plugins before reaching
 * LyricDataHub, and that the plugins see the media of the active session. The module is loaded
 * through the Xposed host stub and started by firing Application.onCreate. A playing session for
 * the player package is then listed with the session manager. A registered plugin records the
 * media info it is given and adds a bracketed translation to each line. A null song reaches the
 * hub without the plugin being called.
 */
package com.vallatia.lyricon.hyper.root.source

import android.app.Application
import android.os.Looper
import com.vallatia.lyricon.common.data.LyricDataHub
import com.vallatia.lyricon.common.data.LyricDataListener
import com.vallatia.lyricon.hyper.lyric.model.Song
import com.vallatia.lyricon.hyper.plugin.api.LyricProcessorExtension
import com.vallatia.lyricon.hyper.plugin.api.PluginMediaInfo
import com.vallatia.lyricon.hyper.plugin.api.PluginProcessingContext
import com.vallatia.lyricon.hyper.plugin.api.PluginSong
import com.vallatia.lyricon.hyper.plugin.api.PluginSongResult
import com.vallatia.lyricon.hyper.root.HookEntry
import com.vallatia.lyricon.hyper.root.plugin.LoadedPlugin
import com.vallatia.lyricon.hyper.root.statusbar.PlayerSession
import com.vallatia.lyricon.xposed.ModuleStatics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.xposed.XposedHost
import unnamed.ActiveProviderInfo
import unnamed.RichLyricLine
import unnamed.SongDto

/** The lyric feed runs SystemUI's lyric-processing plugins on each song, with the media that is playing. */
@RunWith(RobolectricTestRunner::class)
class LyricPluginFeedTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use takes the shadow of the current main looper.
     */
    private val main get() = shadowOf(Looper.getMainLooper())

    @Before
    fun fresh() = ModuleStatics.reset()

    private fun line(b: Long, e: Long, t: String) = RichLyricLine().apply { begin = b; end = e; duration = e - b; text = t }

    @Test
    fun aHubSongReachesTheHubAfterThePluginsWithThePlayingMedia() {
        val loader = javaClass.classLoader!!
        // Keeps the loaded HookEntry, whose lyricRelay the test drives directly.
        val module = XposedHost.loadModules(loader, "com.android.systemui").single() as HookEntry
        XposedHost.packageLoaded("com.android.systemui", loader)
        XposedHost.fire(Application::class.java.getDeclaredMethod("onCreate"), app)
        main.idle()
        // The active session of the same player the provider names below; its metadata becomes the
        // media info handed to plugins.
        PlayerSession(app, "com.netease.cloudmusic").play("晴天", "周杰伦", 269_000, 0).activate()

        val media = mutableListOf<PluginMediaInfo?>()
        // pluginRuntime is set up by the startup above; a plugin registered here runs on every
        // later song.
        RootLyricSink.pluginRuntime!!.register(LoadedPlugin("brackets", 1, listOf(object : LyricProcessorExtension {
            override fun processResult(song: PluginSong, context: PluginProcessingContext): PluginSongResult {
                media += context.media
                return PluginSongResult(song.copy(lines = song.lines.map { it.copy(translation = "[${it.text}]") }))
            }
        })))
        val songs = mutableListOf<Song?>()
        LyricDataHub.addListener(object : LyricDataListener {
            override fun onSongChanged(song: Song?) { songs += song }
        })

        module.lyricRelay.onActiveProviderChanged(ActiveProviderInfo().apply { providerPackage = "com.lyric.provider"; playerPackage = "com.netease.cloudmusic" })
        module.lyricRelay.onSongChanged(SongDto().apply {
            id = "7"; name = "晴天"; artist = "周杰伦"; duration = 269_000
            lyrics = listOf(line(1000, 3000, "故事的小黄花"), line(3000, 5000, "从出生那年就飘着"))
        })
        // Processing finishes later, so this polls up to 250 times, 20 ms apart, idling the
        // looper, until the hub has a song.
        repeat(250) { if (songs.isEmpty()) { Thread.sleep(20); main.idle() } }

        assertEquals(listOf("[故事的小黄花]", "[从出生那年就飘着]"), songs.single()!!.lyrics!!.map { it.translation })
        // Title, artist and duration come from the session metadata and the package from the
        // player; the third field stays null.
        assertEquals(PluginMediaInfo("晴天", "周杰伦", null, 269_000L, "com.netease.cloudmusic"), media.single())

        // No song: straight through, the plugins are not asked.
        module.lyricRelay.onSongChanged(null)
        main.idle()
        assertNull(songs.last())
        // The plugin was called only for the first song.
        assertEquals(1, media.size)
    }
}
