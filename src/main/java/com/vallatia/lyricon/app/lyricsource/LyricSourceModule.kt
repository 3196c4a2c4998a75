/*
 * Immutable record for one lyric source module, in which several metadata fields are nullable.
 */
package com.vallatia.lyricon.app.lyricsource

data class LyricSourceModule(
    val packageName: String,
    val label: String,
    val versionName: String?,
    val author: String?,
    val description: String?,
    val category: String?,
    val isCertified: Boolean,
    val tags: List<String>,
    val homeUrl: String?,
    val activation: Boolean? = null
)
