/*
 * Checks the live-state path from SystemUI's media session to the app. AxisMediaControl turns
 * command broadcasts into transport calls on the active session, recorded by a proxy binder.
 * LiveStatePusher writes title, lyric, next line, provider, duration, cover and heartbeat into the
 * app's live_state preferences. Each test settles the app start and resets module statics first.
 */
package com.vallatia.lyricon.hyper.root.live

import com.vallatia.lyricon.app.AppStart
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.media.MediaMetadata
import android.media.session.ISessionController
import android.media.session.MediaController
import android.media.session.MediaSession
import android.media.session.MediaSessionManager
import android.media.session.PlaybackState
import android.os.Looper
import android.os.SystemClock
import com.vallatia.lyricon.app.live.LiveStateProvider
import com.vallatia.lyricon.hyper.lyric.model.RichLyricLine
import com.vallatia.lyricon.hyper.lyric.model.Song
import com.vallatia.lyricon.hyper.root.source.LyriconSource
import com.vallatia.lyricon.hyper.root.source.RootLyricSink
import com.vallatia.lyricon.xposed.ModuleStatics
import com.vallatia.lyricon.xposed.systemui.util.CurrentMediaInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.lang.reflect.Proxy
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LiveStateTest {
    private val app = RuntimeEnvironment.getApplication()
    private val main = shadowOf(Looper.getMainLooper())
    /**
     * Transport calls in arrival order, each as the method name plus its second argument when
     * there is one.
     */
    private val calls = ArrayList<String>()

    @Before
    fun fresh() {
        AppStart.settle()
        ModuleStatics.reset()
    }

    /** A player's session as SystemUI sees it; its binder records the transport commands. */
    private fun session(pkg: String, title: String, state: Int, pos: Long): MediaController {
        // Records play, pause and seekTo. Any other call gets false, 0L or 0 for primitive
        // returns, so unboxing never meets a null.
        val binder = Proxy.newProxyInstance(ISessionController::class.java.classLoader, arrayOf(ISessionController::class.java)) { _, m, args ->
            if (m.name in setOf("play", "pause", "seekTo")) calls += listOfNotNull(m.name, args?.getOrNull(1)).joinToString(" ")
            when (m.returnType) { java.lang.Boolean.TYPE -> false; java.lang.Long.TYPE -> 0L; Integer.TYPE -> 0; else -> null }
        } as ISessionController
        // The token wraps the proxy binder, so the controller's transport calls land in the
        // handler above.
        val c = MediaController(app, MediaSession.Token(0, binder))
        val cover = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        shadowOf(c).setPackageName(pkg)
        shadowOf(c).setMetadata(MediaMetadata.Builder()
            .putString(MediaMetadata.METADATA_KEY_TITLE, title).putString(MediaMetadata.METADATA_KEY_ARTIST, "周杰伦")
            .putLong(MediaMetadata.METADATA_KEY_DURATION, 269_000L).putBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART, cover).build())
        // The state runs at speed 1 from the current elapsed time, so the position starts at pos.
        shadowOf(c).setPlaybackState(PlaybackState.Builder().setState(state, pos, 1f, SystemClock.elapsedRealtime()).build())
        // The controller is registered with the session manager so the session lookup finds it.
        shadowOf(app.getSystemService(MediaSessionManager::class.java)).addController(c)
        return c
    }

    private fun command(cmd: String, arg: Long? = null) {
        // The arg extra is added only when given; idling the main looper then delivers the
        // broadcast.
        app.sendBroadcast(Intent(AxisMediaControl.ACTION).putExtra("cmd", cmd).apply { arg?.let { putExtra("arg", it) } })
        main.idle()
    }

    @Test
    fun appCommandsDriveThePlayingSession() {
        session("com.netease.cloudmusic", "晴天", PlaybackState.STATE_PLAYING, 5_000L)
        CurrentMediaInfo.attach(app)
        AxisMediaControl.INSTANCE.register(app)
        command("seek_by", 2_000L)
        command("seek_by", -9_000L)
        command("toggle")
        command("seek_to", -5L)
        command("play")
        command("rewind")
        // Worked trace from 5000 ms. seek_by +2000 gives 7000. seek_by -9000 lands below 0 and
        // gives 0. toggle while playing gives pause. seek_to -5 gives 0. play gives play. rewind
        // adds nothing to the list.
        assertEquals(listOf("seekTo 7000", "seekTo 0", "pause", "seekTo 0", "play"), calls)
    }

    @Test
    fun nowPlayingReachesTheAppsProvider() {
        Robolectric.setupContentProvider(LiveStateProvider::class.java, LiveStateProvider.AUTHORITY)
        // The app-side store the pusher fills through the provider.
        val live = app.getSharedPreferences("live_state", Context.MODE_PRIVATE)
        val player = session("com.netease.cloudmusic", "晴天", PlaybackState.STATE_PLAYING, 3_500L)
        CurrentMediaInfo.attach(app)
        LyriconSource.publishLiveProvider("com.lyric.provider", "com.netease.cloudmusic")
        // Three lines: 1000–3000, 3000–5000 and 5000–7000.
        RootLyricSink.onSongChanged(Song(name = "晴天", artist = "周杰伦", duration = 269_000L, lyrics = listOf(
            RichLyricLine(begin = 1000, end = 3000, duration = 2000, text = "故事的小黄花"),
            RichLyricLine(begin = 3000, end = 5000, duration = 2000, text = "从出生那年就飘着"),
            RichLyricLine(begin = 5000, end = 7000, duration = 2000, text = "童年的荡秋千"))))
        // At 3500 ms the position falls in the second line, so that is the current lyric and the
        // third is next.
        RootLyricSink.onPositionChanged(3_500L)

        LiveStatePusher.start(app)
        fun await(what: String, ok: () -> Boolean) {
            // Up to 250 rounds of 100 ms of looper time plus 20 ms of real sleep, so work on other
            // threads can also finish; on timeout it fails with the whole store dumped.
            repeat(250) { main.idleFor(Duration.ofMillis(100)); if (ok()) return; Thread.sleep(20) }
            throw AssertionError("$what: ${live.all}")
        }
        await("now playing") { live.getString("lyric", "") == "从出生那年就飘着" }
        assertEquals("晴天", live.getString("title", null))
        assertTrue(live.getBoolean("playing", false))
        assertEquals("童年的荡秋千", live.getString("next", null))
        assertEquals("com.lyric.provider", live.getString("provider_pkg", null))
        assertEquals(269_000L, live.getLong("duration_ms", 0))
        // The cover is written as a file in the app's files directory, not into the preferences.
        await("cover") { File(app.filesDir, "live_cover.jpg").length() > 0 }
        await("heartbeat") { live.getLong("hb_at", 0) > 0 }

        // The player stops at 0: the song is settled and the state shows it stopped.
        shadowOf(player).setPlaybackState(PlaybackState.Builder().setState(PlaybackState.STATE_STOPPED, 0L, 1f, SystemClock.elapsedRealtime()).build())
        // After the player stops at 0, the playing flag must turn false.
        await("stopped") { !live.getBoolean("playing", true) }
    }
}
