/*
 * Checks the relay that takes the lyric hub's provider, song, playback, position and text events
 * and passes them to SystemUI's data bridge and LyricDataHub. The first test sends one song with
 * bracket hiding on. It checks the cleaned first line, the order in which hub listeners see
 * events, and how the current and next line follow position and seek. The second checks the
 * keep-alive heartbeat that a pause starts, using settings the app wrote to the shared provider
 * preferences. Time for it is advanced on the main looper.
 */
package com.vallatia.lyricon.hyper.root.source

import android.os.Looper
import com.vallatia.lyricon.app.util.MasterPrefs
import com.vallatia.lyricon.app.util.ProviderPrefsBridge
import com.vallatia.lyricon.common.data.LyricDataHub
import com.vallatia.lyricon.common.data.LyricDataListener
import com.vallatia.lyricon.common.data.ProviderInfo
import com.vallatia.lyricon.hyper.lyric.model.Song
import com.vallatia.lyricon.hyper.root.HookEntry
import com.vallatia.lyricon.hyper.root.LyriconDataBridge
import com.vallatia.lyricon.xposed.ModuleStatics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.ActiveProviderInfo
import unnamed.RichLyricLine
import unnamed.SongDto
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LyricFeedTest {
    private val app = RuntimeEnvironment.getApplication()
    private val main = shadowOf(Looper.getMainLooper())

    @Before
    fun fresh() = ModuleStatics.reset()

    /**
     * Builds a hub-side lyric line, with duration derived as end minus begin.
     */
    private fun line(b: Long, e: Long, t: String) = RichLyricLine().apply { begin = b; end = e; duration = e - b; text = t }

    @Test
    fun hubSongsReachTheDataHubPolishedAndTheCurrentLineFollowsThePosition() {
        // Bracket hiding is turned on in the module's preference group; the expected first line
        // below has lost its trailing （Live）.
        app.getSharedPreferences(HookEntry.PREF_GROUP, 0).edit().putBoolean("key_hook_hide_bracket_content", true).commit()
        HookEntry().onModuleLoaded { "com.android.systemui" }
        val seen = mutableListOf<String>()
        // Records each hub callback as text so their order can be compared.
        LyricDataHub.addListener(object : LyricDataListener {
            override fun onSongChanged(song: Song?) { seen += "song:${song?.lyrics?.firstOrNull()?.text}" }
            override fun onPlaybackStateChanged(playing: Boolean) { seen += "playing:$playing" }
            override fun onReceiveText(text: String?) { seen += "text:$text" }
            override fun onActiveProviderChanged(provider: ProviderInfo?) { seen += "provider:${provider?.packageName}" }
        })
        val relay = HubLyricRelay(RootLyricSink, app)

        relay.onActiveProviderChanged(ActiveProviderInfo().apply { providerPackage = "com.lyric.provider"; playerPackage = "com.netease.cloudmusic" })
        relay.onSongChanged(SongDto().apply {
            id = "7"; name = "晴天"; artist = "周杰伦"; duration = 269_000
            lyrics = listOf(line(1000, 3000, "故事的小黄花（Live）"), line(3000, 5000, "从出生那年就飘着"))
        })
        relay.onPlaybackStateChanged(true)
        // 3500 falls inside the second line, 3000–5000.
        relay.onPositionChanged(3500)
        relay.onReceiveText("纯文本")
        main.idle()

        // The hub sees the provider first, then the song with its cleaned first line, then
        // playback and text.
        assertEquals(listOf("provider:com.lyric.provider", "song:故事的小黄花", "playing:true", "text:纯文本"), seen)
        assertEquals("com.lyric.provider", LyriconSource.liveProviderPackageName)
        // The bridge reports the player package, while LyriconSource keeps the provider package.
        assertEquals("com.netease.cloudmusic", LyriconDataBridge.getCurrentLyricPackageName())
        assertEquals("晴天", LyriconDataBridge.currentSongName)
        assertEquals(269_000L, LyriconDataBridge.metadata!!.durationMs)
        assertEquals("从出生那年就飘着", LyriconDataBridge.currentLyricLine!!.text)
        // The last line has no line after it.
        assertNull(LyriconDataBridge.currentNextLyricLine)
        // Seeking to 500 lands before the first line (1000): there is no current line, and the
        // first line is next.
        relay.onSeekTo(500)
        assertNull(LyriconDataBridge.currentLyricLine)
        assertEquals("故事的小黄花", LyriconDataBridge.currentNextLyricLine!!.text)
        assertEquals(500L, LyricDataHub.currentPosition)

        // A null song clears both the bridge's song and its metadata.
        relay.onSongChanged(null)
        assertNull(LyriconDataBridge.currentSong)
        assertNull(LyriconDataBridge.metadata)
    }

    @Test
    fun pausedSessionsAreKeptAliveByHeartbeatsUntilTheMinutesTheAppWrote() {
        // The app writes its settings into the manifest's b1config provider; SystemUI reads them there.
        ProviderPrefsBridge.INSTANCE.setBoolean(app, MasterPrefs.KEY_LYRIC_SOURCE_KEEP_SESSION_ON_PAUSE, true)
        ProviderPrefsBridge.INSTANCE.setInt(app, MasterPrefs.KEY_LYRIC_SOURCE_KEEP_SESSION_MINUTES, 1)
        val relay = HubLyricRelay(RootLyricSink, app)
        relay.onPlaybackStateChanged(false) // reads the config: on, 1 minute
        // A pause with the option on starts the heartbeat.
        assertNotNull(KeepSessionAlive.heartbeat)
        assertEquals(1, KeepSessionAlive.keepMinutes)
        main.idleFor(Duration.ofSeconds(30)) // a heartbeat, still inside the minute
        assertNotNull(KeepSessionAlive.heartbeat)
        main.idleFor(Duration.ofSeconds(30)) // a minute has passed: the last heartbeat ends it
        assertNull(KeepSessionAlive.heartbeat)

        relay.onPlaybackStateChanged(false)
        // This is written after the heartbeat has started, so keepMinutes only picks it up at the
        // next beat.
        ProviderPrefsBridge.INSTANCE.setInt(app, MasterPrefs.KEY_LYRIC_SOURCE_KEEP_SESSION_MINUTES, 3)
        main.idleFor(Duration.ofSeconds(30)) // the heartbeat takes the fresh minutes
        assertEquals(3, KeepSessionAlive.keepMinutes)
        relay.onPlaybackStateChanged(true) // playing again stops it
        assertNull(KeepSessionAlive.heartbeat)

        ProviderPrefsBridge.INSTANCE.setBoolean(app, MasterPrefs.KEY_LYRIC_SOURCE_KEEP_SESSION_ON_PAUSE, false)
        // With the option off, a pause starts no heartbeat.
        relay.onPlaybackStateChanged(false)
        assertNull(KeepSessionAlive.heartbeat)
    }
}
