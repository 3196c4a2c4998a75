/*
 * One day's count and milliseconds, plus optional top artist and song.
 */
package com.vallatia.lyricon.app.live

data class DailyStat(
    val day: String,
    val count: Int,
    val ms: Long,
    val topArtist: String = "",
    val topSong: String = ""
)
