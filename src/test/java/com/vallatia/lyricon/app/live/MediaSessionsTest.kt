/*
 * Tests MediaSessions against controllers registered on the shadow MediaSessionManager, with
 * notification-listener access switched through the enabled_notification_listeners secure setting.
 * recordingSession builds each controller over a proxy binder that logs transport calls into a
 * shared list, so a test can see which session received which command and at what position.
 * MediaSessions keeps its chosen controller in a static field, so each test clears it first. The
 * root grant runs through the shell that RootShell.install sets up in a temporary device folder,
 * named by the chidao.su property.
 */
package com.vallatia.lyricon.app.live

import com.vallatia.lyricon.app.AppStart
import android.content.ComponentName
import android.content.Context
import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.ISessionController
import android.media.session.MediaSession
import android.media.session.MediaSessionManager
import android.media.session.PlaybackState
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import java.lang.reflect.Proxy
import java.time.Duration

/** Media sessions read through the notification listener, and the transport commands sent to them. */
@RunWith(RobolectricTestRunner::class)
class MediaSessionsTest {
    private val ctx: Context = RuntimeEnvironment.getApplication()
    private val manager = ctx.getSystemService(MediaSessionManager::class.java)
    /**
     * The flattened component name, the form the secure setting lists, colon-separated.
     */
    private val listener = ComponentName(ctx, AxisNotifListener::class.java).flattenToString()

    @Before
    fun forgetThePick() {
        AppStart.settle()
        // MediaSessions keeps its pick for 2 s in static fields; each test starts without one
        MediaSessions::class.java.getDeclaredField("cachedController").apply { isAccessible = true }.set(null, null)
    }

    private fun grant() {
        // isEnabled follows this setting, as the first two tests show.
        Settings.Secure.putString(ctx.contentResolver, "enabled_notification_listeners", listener)
    }

    /**
     * Shared by every session a test creates, so its order is the order of calls across sessions.
     */
    private val calls = ArrayList<String>()

    private fun session(pkg: String, title: String, state: Int, pos: Long, updatedAt: Long = SystemClock.elapsedRealtime()) =
        recordingSession(ctx, calls, pkg, title, state, pos, updatedAt)

    @Test
    fun withoutAccessNothingIsReadAndRootGrantFails() {
        Settings.Secure.putString(ctx.contentResolver, "enabled_notification_listeners", "")
        // A playing session exists, yet isEnabled stays false: access follows the setting, not the
        // sessions.
        session("com.salt.music", "晴天", PlaybackState.STATE_PLAYING, 1_000L)
        assertFalse(MediaSessions.isEnabled(ctx))
        // no su on this machine: the root path reports failure
        assertFalse(MediaSessions.requestAccess(ctx))
    }

    @Test
    fun snapshotPicksThePlayingSessionAndControlsIt() {
        grant()
        assertTrue(MediaSessions.isEnabled(ctx))
        assertTrue(MediaSessions.requestAccess(ctx)) // already enabled: rebind only

        session("com.netease.cloudmusic", "稻香", PlaybackState.STATE_PAUSED, 5_000L)
        session("com.salt.music", "晴天", PlaybackState.STATE_PLAYING, 30_000L)
        // Half a second after the playing update, so the position reads 30 000 + 500 = 30 500 at
        // speed 1.
        ShadowSystemClock.advanceBy(Duration.ofMillis(500))
        val np = MediaSessions.snapshot(ctx)
        assertNotNull(np)
        assertEquals("晴天", np!!.title)
        assertEquals("com.salt.music", np.packageName)
        assertTrue(np.playing)
        assertEquals(240_000L, np.durationMs)
        assertEquals(30_500L, np.positionMs) // extrapolated by the time since the last update

        // toggle on a playing session sends pause; next and prev map to next and previous.
        for (cmd in listOf("toggle", "next", "prev", "play")) MediaSessions.control(ctx, cmd, 0L)
        // A negative seek_to target is held at 0.
        MediaSessions.control(ctx, "seek_to", -5L)
        // About 30 500 - 60 000 is below zero, so this too becomes seekTo 0.
        MediaSessions.control(ctx, "seek_by", -60_000L)
        // 30 500 + 10 000 = 40 500: seek_by starts from the extrapolated position, since the
        // recorded state never changes after the earlier seeks.
        MediaSessions.control(ctx, "seek_by", 10_000L)
        // An unknown command sends nothing; the expected list has no entry for it.
        MediaSessions.control(ctx, "unknown", 0L)
        // The main looper is drained so that any command posted to it has reached the binder
        // before the check.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(
            listOf("pause", "next", "previous", "play", "seekTo 0", "seekTo 0", "seekTo 40500").map { "com.salt.music $it" },
            calls,
        )
    }

    @Test
    fun withoutAPlayingSessionTheMostRecentlyUpdatedWins() {
        grant()
        val now = SystemClock.elapsedRealtime()
        // Nothing plays: the stopped session is the newest but loses, and the paused one updated 1
        // s ago beats the one from 60 s ago.
        session("com.netease.cloudmusic", "稻香", PlaybackState.STATE_PAUSED, 5_000L, now - 60_000L)
        session("com.salt.music", "晴天", PlaybackState.STATE_PAUSED, 7_000L, now - 1_000L)
        session("com.kugou.android", "夜曲", PlaybackState.STATE_STOPPED, 0L, now)
        val np = MediaSessions.snapshot(ctx)
        assertEquals("晴天", np!!.title)
        assertFalse(np.playing)
        // Paused, so the position is not advanced: 7 000 as recorded.
        assertEquals(7_000L, np.positionMs)
    }

    @Test
    fun noSessionGivesNoSnapshot() {
        grant()
        // Access alone is not enough: with no controllers, snapshot gives null.
        assertNull(MediaSessions.snapshot(ctx))
    }

    @Test
    fun axisCommandsGoToSystemUiWithTheActionItsReceiverRegisters() {
        // This path needs no listener access: it broadcasts to SystemUI instead of driving a
        // session.
        MediaSessions.sendAxisMedia(ctx, "seek_by", -3_000L)
        val sent = shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents.last()
        assertEquals("io.github.exampledev.chidao.AXIS_MEDIA", sent.action)
        // the action SystemUI's side registers its receiver for
        com.vallatia.lyricon.hyper.root.live.AxisMediaControl.INSTANCE.register(ctx)
        val registered = shadowOf(RuntimeEnvironment.getApplication()).registeredReceivers
            .single { it.broadcastReceiver is com.vallatia.lyricon.hyper.root.live.AxisMediaReceiver }
        // Sender and receiver share the action string, so a change on either side fails here.
        assertTrue(registered.intentFilter.hasAction(sent.action))
        assertEquals("com.android.systemui", sent.`package`)
        assertEquals("seek_by", sent.getStringExtra("cmd"))
        assertEquals(-3_000L, sent.getLongExtra("arg", 0L))
    }

    @Test
    fun rootGrantAppendsTheListenerToTheSecureSetting() {
        Settings.Secure.putString(ctx.contentResolver, "enabled_notification_listeners", "")
        // A temporary device folder under target holds the settings files that the RootShell
        // script reads and writes.
        val device = java.nio.file.Files.createTempDirectory(java.io.File("target").toPath(), "device").toFile()
        System.setProperty("chidao.su", stubs.root.RootShell.install(device))
        try {
            java.io.File(device, "settings/secure").mkdirs()
            // Another listener is already listed, so the grant must append after a colon, not
            // overwrite.
            java.io.File(device, "settings/secure/enabled_notification_listeners").writeText("com.other/.Listener\n")
            assertTrue(MediaSessions.requestAccess(ctx))
            assertEquals("com.other/.Listener:$listener", stubs.root.RootShell.setting(device, "secure", "enabled_notification_listeners"))
            // already there: the script adds nothing
            assertTrue(MediaSessions.tryRootGrant(ctx))
            assertEquals("com.other/.Listener:$listener", stubs.root.RootShell.setting(device, "secure", "enabled_notification_listeners"))
            // deny makes the root shell refuse, so tryRootGrant reports false.
            stubs.root.RootShell.deny(device, true)
            assertFalse(MediaSessions.tryRootGrant(ctx))
        } finally {
            System.clearProperty("chidao.su")
            // Cleared in finally so a failing assert leaves no su property or device folder
            // behind.
            device.deleteRecursively()
        }
    }
}

/**
 * A session as the system hands it out (to the media session manager): its controller's binder
 * records the transport commands in [calls] as "package command [position]".
 */
fun recordingSession(ctx: Context, calls: MutableList<String>, pkg: String, title: String, state: Int, pos: Long, updatedAt: Long = SystemClock.elapsedRealtime()): MediaController {
    // The proxy answers every ISessionController call but logs only the five transport methods,
    // adding args[1] when present, e.g. seekTo logs as pkg seekTo 40500; play and pause log no
    // argument.
    val binder = Proxy.newProxyInstance(ISessionController::class.java.classLoader, arrayOf(ISessionController::class.java)) { _, m, args ->
        if (m.name in setOf("play", "pause", "next", "previous", "seekTo")) calls += listOfNotNull(pkg, m.name, args?.getOrNull(1)).joinToString(" ")
        // Primitive return types get zero values, because a null return for a primitive would
        // throw when the proxy result is unboxed.
        when (m.returnType) {
            java.lang.Boolean.TYPE -> false
            java.lang.Long.TYPE -> 0L
            Integer.TYPE -> 0
            else -> null
        }
    } as ISessionController
    // The token wraps the proxy binder, so the controller's transport calls land in the logging
    // handler.
    val c = MediaController(ctx, MediaSession.Token(0, binder))
    val meta = MediaMetadata.Builder()
        .putString(MediaMetadata.METADATA_KEY_TITLE, title)
        .putString(MediaMetadata.METADATA_KEY_ARTIST, "歌手")
        .putLong(MediaMetadata.METADATA_KEY_DURATION, 240_000L).build()
    // updatedAt is the elapsedRealtime stamp that extrapolation measures from; at speed 1, the
    // position grows one ms per ms while playing.
    val ps = PlaybackState.Builder().setState(state, pos, 1f, updatedAt).build()
    shadowOf(c).setPackageName(pkg)
    shadowOf(c).setMetadata(meta)
    shadowOf(c).setPlaybackState(ps)
    // Added to the manager's shadow so that MediaSessions finds this controller among the active
    // sessions.
    shadowOf(ctx.getSystemService(MediaSessionManager::class.java)).addController(c)
    return c
}
