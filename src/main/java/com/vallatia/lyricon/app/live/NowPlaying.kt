/*
 * Immutable snapshot of current playback and lyric state; every field defaults to empty or zero,
 * so a default instance means nothing is playing.
 */
package com.vallatia.lyricon.app.live

data class NowPlaying(
    val title: String = "",
    val artist: String = "",
    val playing: Boolean = false,
    val packageName: String = "",
    val lyric: String = "",
    val next: String = "",
    val durationMs: Long = 0L,
    val positionMs: Long = 0L,
    val updatedAt: Long = 0L,
    val providerPackage: String = "",
    val providerPlayerPackage: String = "",
    val providerUpdatedAt: Long = 0L,
    val coverTag: String = ""
) {
    /**
     * Both a blank title and the placeholder "未在播放" count as no track.
     */
    val hasTrack: Boolean get() = title.isNotBlank() && title != "未在播放"
}
