/*
 * Gives SystemUI code a player media session whose controller commands are answered inside the
 * test. The constructor replaces the controller's session binder with a dynamic proxy. The proxy
 * records play, pause, next, previous and seekTo, and updates the shadow playback state as a
 * player would. play sets metadata, position and state, and activate lists the controller with the
 * shadow MediaSessionManager, so the two are chained after construction.
 */
package com.vallatia.lyricon.hyper.root.statusbar

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.MediaSession
import android.media.session.MediaSessionManager
import android.media.session.PlaybackState
import java.lang.reflect.Proxy
import org.robolectric.Shadows.shadowOf

/**
 * A music player's media session as SystemUI sees it: a MediaController listed by MediaSessionManager
 * whose transport commands reach this player (a stand-in for the session service's binder), which
 * records them and updates its playback state as a player would.
 */
class PlayerSession(private val context: Context, packageName: String = "com.example.player") {
    /**
     * Command names in the order received; seekTo entries carry the target position.
     */
    val commands = mutableListOf<String>()
    /**
     * Built from a new MediaSession's token; its binder is replaced in init.
     */
    val controller: MediaController = MediaController(context, MediaSession(context, "player").sessionToken)
    /**
     * The position reported in the next playback state, set by play and seekTo.
     */
    private var position = 0L

    init {
        // The shadow reports this package name, which tells callers which player the session
        // belongs to.
        shadowOf(controller).setPackageName(packageName)
        // The controller's binder interface isn't public API, so it is loaded by name.
        val binderType = Class.forName("android.media.session.ISessionController")
        val binder = Proxy.newProxyInstance(binderType.classLoader, arrayOf(binderType)) { _, method, args ->
            when (method.name) {
                "play" -> { commands += "play"; state(true) }
                "pause" -> { commands += "pause"; state(false) }
                "next", "previous" -> commands += method.name
                "seekTo" -> { commands += "seekTo:${args[1]}"; position = args[1] as Long; state(playing) }
            }
            // Primitive returns get a zero or false and all others null, so calls the handler
            // doesn't handle still return.
            when (method.returnType) {
                java.lang.Boolean.TYPE -> false
                java.lang.Long.TYPE -> 0L
                Integer.TYPE -> 0
                else -> null
            }
        }
        // mSessionBinder is private; reflection installs the proxy so the controller's transport
        // calls reach the handler above.
        MediaController::class.java.getDeclaredField("mSessionBinder").apply { isAccessible = true }.set(controller, binder)
    }

    /**
     * The last state set; seekTo reuses it so seeking doesn't change play or pause.
     */
    private var playing = false

    /**
     * Sets title, artist, duration and optional art, then the position and state; playing defaults
     * to true.
     */
    fun play(title: String, artist: String, durationMs: Long, positionMs: Long, playing: Boolean = true, art: Bitmap? = null): PlayerSession {
        shadowOf(controller).setMetadata(MediaMetadata.Builder()
            .putString(MediaMetadata.METADATA_KEY_TITLE, title)
            .putString(MediaMetadata.METADATA_KEY_ARTIST, artist)
            .putLong(MediaMetadata.METADATA_KEY_DURATION, durationMs)
            .apply { if (art != null) putBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART, art) }
            .build())
        position = positionMs
        state(playing)
        return this
    }

    /** Lists the session with MediaSessionManager, as an active session. */
    fun activate(): PlayerSession {
        shadowOf(context.getSystemService(MediaSessionManager::class.java)).addController(controller)
        return this
    }

    /**
     * Builds a state at the stored position with speed 1, which the shadow controller then
     * reports.
     */
    private fun state(playing: Boolean) {
        this.playing = playing
        val state = PlaybackState.Builder()
            .setState(if (playing) PlaybackState.STATE_PLAYING else PlaybackState.STATE_PAUSED, position, 1f)
            .build()
        shadowOf(controller).setPlaybackState(state)
    }
}
