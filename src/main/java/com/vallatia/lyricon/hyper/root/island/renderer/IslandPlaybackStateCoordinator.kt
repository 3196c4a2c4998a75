package com.vallatia.lyricon.hyper.root.island.renderer

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.vallatia.lyricon.hyper.root.HookEntry
import com.vallatia.lyricon.hyper.root.island.effects.album.IslandAlbumCoverRotationController
import com.vallatia.lyricon.hyper.root.island.host.IslandViewRegistry
import unnamed.PlaybackStateSupplier
import unnamed.PlaybackStateTask
import unnamed.ViewGroupRunnable
import java.util.concurrent.atomic.AtomicLong

/**
 * Playing or paused on the island: while paused the slots are dimmed and the album cover stops
 * turning; playing again brings both back. A change reaches every attached host on the main thread
 * (a task, posted when the change comes from another thread); a task overtaken by a newer change does nothing.
 */
object IslandPlaybackStateCoordinator {
    /** Alpha of the slots while the music is paused. */
    const val PAUSED_ALPHA = 0.5f

    /** One playback state: playing, its revision, whether the island is the big one, the song label. */
    data class PlaybackState(val playing: Boolean, val index: Int, val expanded: Boolean, val label: String?)

    private val revision = AtomicLong()
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    @Volatile
    var state: PlaybackState = PlaybackState(true, 0, true, null)
        private set

    @JvmStatic
    fun createPlaybackState(playing: Boolean, index: Int, expanded: Boolean, label: String?): PlaybackState =
        PlaybackState(playing, index, expanded, label)

    /** The player started or paused: every attached host follows. */
    fun onPlaybackStateChanged(playing: Boolean) {
        val rev = revision.incrementAndGet()
        state = PlaybackStateSupplier().apply {
            this.playing = playing; index = rev.toInt(); expanded = true; label = IslandContentUpdateCoordinator.secondary
        }.invoke() as PlaybackState
        for (token in IslandViewRegistry.snapshot()) {
            val root = token.rootOrNull ?: continue
            val task = PlaybackStateTask().apply { this.token = token; stateValue = rev }
            // On the main thread it runs now; from elsewhere it goes to the host's handler (a host
            // not in a window yet still follows: View.post would wait for the attach).
            if (Looper.myLooper() == Looper.getMainLooper()) task.run() else (root.handler ?: mainHandler).post(task)
        }
    }

    /** A posted change: applied unless a newer one came after it. */
    @JvmStatic
    fun updateState(token: IslandViewRegistry.HostToken, stateValue: Long) {
        if (stateValue != revision.get()) return
        val root = token.rootOrNull ?: return
        applyTo(token, root)
    }

    /** The current state on one host (each render ends here, so new slot views take it too). */
    fun applyTo(token: IslandViewRegistry.HostToken?, root: ViewGroup) {
        val slots = listOfNotNull(
            IslandContentUpdateCoordinator.findContentTarget(root),
            IslandContentUpdateCoordinator.findSecondaryTarget(root),
        )
        applyPlaybackState(token, revision.get(), state.playing, slots, root)
    }

    @JvmStatic
    fun applyPlaybackState(token: IslandViewRegistry.HostToken?, timestamp: Long, active: Boolean, items: List<*>, container: ViewGroup) {
        val alpha = if (active) 1f else PAUSED_ALPHA
        for (item in items) (item as? View)?.alpha = alpha
        IslandContentUpdateCoordinator.findTertiaryTarget(container)?.let { cover ->
            val rotate = HookEntry.instance?.prefs?.getBoolean(IslandAlbumCoverRotationController.KEY, false) == true
            if (rotate && active) IslandAlbumCoverRotationController.startRotation(cover)
            else IslandAlbumCoverRotationController.stopRotation(cover)
        }
        if (token != null) container.post(ViewGroupRunnable(0).apply { view = container })
    }
}
