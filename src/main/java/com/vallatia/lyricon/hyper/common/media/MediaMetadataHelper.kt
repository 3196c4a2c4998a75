/*
 * Reads song details from Android media sessions. readMetadata fetches the active sessions,
 * pickController chooses one, and fromController turns that session's metadata into a MediaInfo.
 * Title, artist and artwork each fall back to a second metadata key when the first one is missing.
 */
package com.vallatia.lyricon.hyper.common.media

import android.graphics.Bitmap
import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.MediaSessionManager
import android.media.session.PlaybackState

/** 从媒体会话读歌曲信息（标题、歌手、专辑、时长、封面）。 */
object MediaMetadataHelper {

    class MediaInfo(
        val title: String?,
        val artist: String?,
        val album: String?,
        /** 时长（毫秒）；会话没给为 0。 */
        val duration: Long,
        val packageName: String?,
        val albumArt: Bitmap?,
    )

    /** 一个会话当前的歌曲信息；没有元数据时为 null。 */
    @JvmStatic
    fun fromController(controller: MediaController?): MediaInfo? {
        /**
         * A null controller and a controller without metadata both end in null rather than an
         * empty MediaInfo.
         */
        val c = controller ?: return null
        val m = c.metadata ?: return null
        return MediaInfo(
            title = m.getString(MediaMetadata.METADATA_KEY_TITLE) ?: m.getString(MediaMetadata.METADATA_KEY_DISPLAY_TITLE),
            artist = m.getString(MediaMetadata.METADATA_KEY_ARTIST) ?: m.getString(MediaMetadata.METADATA_KEY_ALBUM_ARTIST),
            album = m.getString(MediaMetadata.METADATA_KEY_ALBUM),
            duration = m.getLong(MediaMetadata.METADATA_KEY_DURATION).coerceAtLeast(0L),
            packageName = c.packageName,
            albumArt = m.getBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART) ?: m.getBitmap(MediaMetadata.METADATA_KEY_ART),
        )
    }

    /** 活动会话里挑一个：正在播放的优先，其次排在最前的。 */
    @JvmStatic
    fun pickController(sessions: List<MediaController>): MediaController? =
        sessions.firstOrNull { it.playbackState?.state == PlaybackState.STATE_PLAYING } ?: sessions.firstOrNull()

    /** 当前活动会话的歌曲信息；读不到会话（缺权限等）时为 null。 */
    @JvmStatic
    fun readMetadata(manager: MediaSessionManager): MediaInfo? =
        runCatching { fromController(pickController(manager.getActiveSessions(null))) }.getOrNull()
}
