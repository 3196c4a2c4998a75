package com.vallatia.lyricon.hyper.lyric.model

import kotlinx.serialization.Serializable

/**
 * 当前播放媒体的元数据：来源包名、播放器包名、歌曲 id、名称、艺术家、专辑与时长（毫秒）。
 */
@Serializable
data class LyricMediaMetadata(
    val sourcePackage: String? = null,
    val playerPackage: String? = null,
    val songId: String? = null,
    val name: String? = null,
    val artist: String? = null,
    val album: String? = null,
    val durationMs: Long? = null,
) {
    /** Whitespace collapsed and blank texts made null (LyricMediaMetadataKt.normalizeMediaText); a non-positive duration becomes null. */
    fun normalize(): LyricMediaMetadata = copy(
        songId = LyricMediaMetadataKt.normalizeMediaText(songId),
        name = LyricMediaMetadataKt.normalizeMediaText(name),
        artist = LyricMediaMetadataKt.normalizeMediaText(artist),
        album = LyricMediaMetadataKt.normalizeMediaText(album),
        durationMs = durationMs?.takeIf { it > 0L },
    )
}
