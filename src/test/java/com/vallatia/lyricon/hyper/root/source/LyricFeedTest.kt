package com.vallatia.lyricon.hyper.root.source

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import com.vallatia.lyricon.common.data.LyricDataHub
import com.vallatia.lyricon.common.data.LyricDataListener
import com.vallatia.lyricon.common.data.ProviderInfo
import com.vallatia.lyricon.hyper.lyric.model.Song
import com.vallatia.lyricon.hyper.root.HookEntry
import com.vallatia.lyricon.hyper.root.LyriconDataBridge
import com.vallatia.lyricon.xposed.ModuleStatics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.ActiveProviderInfo
import unnamed.RichLyricLine
import unnamed.SongDto
import java.time.Duration

/** The app's b1config provider as KeepSessionAlive reads it: one row (enable, minutes). */
class B1ConfigProvider : ContentProvider() {
    override fun onCreate() = true
    override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?): Cursor {
        queries++
        return MatrixCursor(arrayOf("enable", "minutes")).apply { addRow(arrayOf<Any>(if (enabled) 1 else 0, 1)) }
    }
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0

    companion object {
        var queries = 0
        var enabled = true
    }
}

@RunWith(RobolectricTestRunner::class)
class LyricFeedTest {
    private val app = RuntimeEnvironment.getApplication()
    private val main = shadowOf(Looper.getMainLooper())

    @Before
    fun fresh() = ModuleStatics.reset()

    private fun line(b: Long, e: Long, t: String) = RichLyricLine().apply { begin = b; end = e; duration = e - b; text = t }

    @Test
    fun hubSongsReachTheDataHubPolishedAndTheCurrentLineFollowsThePosition() {
        app.getSharedPreferences(HookEntry.PREF_GROUP, 0).edit().putBoolean("key_hook_hide_bracket_content", true).commit()
        HookEntry().onModuleLoaded { "com.android.systemui" }
        val seen = mutableListOf<String>()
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
        relay.onPositionChanged(3500)
        relay.onReceiveText("纯文本")
        main.idle()

        assertEquals(listOf("provider:com.lyric.provider", "song:故事的小黄花", "playing:true", "text:纯文本"), seen)
        assertEquals("com.lyric.provider", LyriconSource.liveProviderPackageName)
        assertEquals("com.netease.cloudmusic", LyriconDataBridge.getCurrentLyricPackageName())
        assertEquals("晴天", LyriconDataBridge.currentSongName)
        assertEquals(269_000L, LyriconDataBridge.metadata!!.durationMs)
        assertEquals("从出生那年就飘着", LyriconDataBridge.currentLyricLine!!.text)
        assertNull(LyriconDataBridge.currentNextLyricLine)
        relay.onSeekTo(500)
        assertNull(LyriconDataBridge.currentLyricLine)
        assertEquals("故事的小黄花", LyriconDataBridge.currentNextLyricLine!!.text)
        assertEquals(500L, LyricDataHub.currentPosition)

        relay.onSongChanged(null)
        assertNull(LyriconDataBridge.currentSong)
        assertNull(LyriconDataBridge.metadata)
    }

    @Test
    fun pausedSessionsAreKeptAliveByHeartbeatsUntilTheConfiguredMinutes() {
        Robolectric.setupContentProvider(B1ConfigProvider::class.java, "com.example.lyricon.provider.b1config")
        B1ConfigProvider.queries = 0
        B1ConfigProvider.enabled = true
        val relay = HubLyricRelay(RootLyricSink, app)
        relay.onPlaybackStateChanged(false) // reads the config: on, 1 minute
        assertEquals(1, B1ConfigProvider.queries)
        main.idleFor(Duration.ofSeconds(30))
        assertEquals(3, B1ConfigProvider.queries) // a heartbeat query and the fresh config
        main.idleFor(Duration.ofSeconds(30)) // a minute has passed: the last heartbeat ends it
        val afterEnd = B1ConfigProvider.queries
        main.idleFor(Duration.ofMinutes(2))
        assertEquals(afterEnd, B1ConfigProvider.queries)

        relay.onPlaybackStateChanged(false)
        relay.onPlaybackStateChanged(true) // playing again stops the new heartbeat
        val stopped = B1ConfigProvider.queries
        main.idleFor(Duration.ofMinutes(1))
        assertEquals(stopped, B1ConfigProvider.queries)

        B1ConfigProvider.enabled = false
        relay.onPlaybackStateChanged(false)
        main.idleFor(Duration.ofMinutes(1))
        assertEquals(stopped + 1, B1ConfigProvider.queries)
    }
}
