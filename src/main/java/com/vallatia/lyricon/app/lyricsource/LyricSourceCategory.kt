/*
 * Holds one named category and the list of lyric source modules under it.
 */
package com.vallatia.lyricon.app.lyricsource

data class LyricSourceCategory(
    val name: String,
    val items: List<LyricSourceModule>
)
