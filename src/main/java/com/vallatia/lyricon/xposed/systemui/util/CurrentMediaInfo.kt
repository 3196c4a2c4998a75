/*
 * Holds one media session controller for the process that called attach, picked from
 * MediaSessionManager's active sessions, and derives playing state, live position, title, artist,
 * package and duration from it. attach must run first: until then every lookup returns null, and
 * the getters fall back to empty strings or 0. controller() reuses the cached pick, while
 * refreshController() and isPlayingNow() pick again on every call.
 */
package com.vallatia.lyricon.xposed.systemui.util

import android.content.Context
import android.media.session.MediaController
import android.media.session.MediaSessionManager
import android.media.session.PlaybackState
import android.os.SystemClock
import com.vallatia.lyricon.hyper.common.media.MediaMetadataHelper

/**
 * SystemUI 里当前的媒体会话：控制器、播放状态、实时进度与歌曲信息。
 * 控制器在 [attach] 之后按需从 MediaSessionManager 取（SystemUI 有读取全部会话的权限）。
 */
object CurrentMediaInfo {

    /**
     * Volatile because attach and the readers may run on different threads.
     */
    @Volatile
    private var context: Context? = null

    @Volatile
    private var current: MediaController? = null

    fun attach(ctx: Context) {
        // Falls back to the given context when it has no application context.
        context = ctx.applicationContext ?: ctx
    }

    /** 当前控制器；还没有时取一次。 */
    fun controller(): MediaController? = current ?: refreshController()

    /** 重新挑选控制器（正在播放的优先）。 */
    fun refreshController(): MediaController? {
        val ctx = context ?: return null
        val manager = ctx.getSystemService(MediaSessionManager::class.java) ?: return null
        // Any exception from listing or picking sessions becomes a null controller rather than
        // propagating.
        val picked = runCatching { MediaMetadataHelper.pickController(manager.getActiveSessions(null)) }.getOrNull()
        // Stored even when null, so the next controller() call tries again.
        current = picked
        return picked
    }

    private fun info() = MediaMetadataHelper.fromController(controller())

    fun isPlayingNow(): Boolean = refreshController()?.playbackState?.state == PlaybackState.STATE_PLAYING

    /** 实时进度（毫秒）：会话报的进度加上播放中流逝的时间；没有会话为 0。 */
    fun livePosition(): Long = livePosition(controller()?.playbackState)

    /** 同上，按给定的播放状态算；没有状态为 0。 */
    fun livePosition(state: PlaybackState?): Long {
        state ?: return 0L
        // A paused session, or one with no update timestamp, reports its stored position
        // unchanged.
        if (state.state != PlaybackState.STATE_PLAYING || state.lastPositionUpdateTime <= 0L) return state.position
        val elapsed = SystemClock.elapsedRealtime() - state.lastPositionUpdateTime
        // Example: position 10000 ms, last updated 2000 ms ago, speed 1.5 gives 10000 + 3000 =
        // 13000 ms.
        return state.position + (elapsed * state.playbackSpeed).toLong()
    }

    val title: String get() = info()?.title.orEmpty()
    val artist: String get() = info()?.artist.orEmpty()
    val packageName: String get() = controller()?.packageName.orEmpty()
    val duration: Long get() = info()?.duration ?: 0L
}
