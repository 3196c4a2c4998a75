/*
 * Finds one package's active media session and reads its song info, returning the shared all-null
 * EMPTY info with zero duration whenever a step yields nothing.
 */
package com.vallatia.lyricon.hyper.root.media

import android.content.Context
import android.media.session.MediaSessionManager
import com.vallatia.lyricon.hyper.common.media.MediaMetadataHelper

/** 按包名找那个 App 的媒体会话并读出歌曲信息（含封面）。 */
object CurrentMediaInfoResolver {

    private val EMPTY = MediaMetadataHelper.MediaInfo(null, null, null, 0L, null, null)

    fun getMediaInfo(context: Context, packageName: String?): MediaMetadataHelper.MediaInfo {
        if (packageName.isNullOrBlank()) return EMPTY
        val manager = context.getSystemService(MediaSessionManager::class.java) ?: return EMPTY
        // A throwing getActiveSessions call becomes an empty list, so the lookup ends in EMPTY
        // instead of failing.
        val sessions = runCatching { manager.getActiveSessions(null) }.getOrDefault(emptyList())
        // Only sessions whose package matches exactly are handed to pickController.
        val controller = MediaMetadataHelper.pickController(sessions.filter { it.packageName == packageName })
        return MediaMetadataHelper.fromController(controller) ?: EMPTY
    }
}
