/*
 * Holds one lyric search result with its display lines and optional web source and parsed
 * document.
 */
package com.vallatia.lyricon.axis.ui

import com.vallatia.lyricon.axis.core.LyricDoc
import com.vallatia.lyricon.axis.core.WebSong

data class Candidate(
    val title: String,
    val artist: String,
    val album: String,
    val durationMs: Long,
    val lines: List<String>,
    val hasAnyTiming: Boolean,
    val web: WebSong? = null,
    val doc: LyricDoc? = null,  // 逐字/时间戳（fetchDoc 返回）
) {
    fun durationLabel(): String = mmss(durationMs)
    /**
     * True only when the playing song's duration is known and within 2000 ms. For example, 180000
     * against 181500 matches.
     */
    fun matches(song: Long): Boolean =
        song > 0 && kotlin.math.abs(durationMs - song) <= 2000
}
