package com.vallatia.lyricon.hyper.plugin.api

/** What is playing, as far as the host knows it; every field may be missing. Duration in ms. */
data class PluginMediaInfo(
    val title: String?,
    val artist: String?,
    val album: String?,
    val duration: Long?,
    val sourcePackageName: String?,
)
