package com.vallatia.lyricon.hyper.plugin.api

/** A timed word of a plugin line (ms). */
data class PluginWord(
    val begin: Long,
    val end: Long,
    val text: String,
)

/** A lyric line as plugins see it: time span (ms), text, optional word timing and the extra layers. */
data class PluginLine(
    val begin: Long,
    val end: Long,
    val text: String?,
    val words: List<PluginWord>? = null,
    val translation: String? = null,
    val secondary: String? = null,
    val roma: String? = null,
)

/** The song handed to a lyric processor: its identity and its lines in time order. */
data class PluginSong(
    val id: String?,
    val name: String?,
    val artist: String?,
    val album: String?,
    val duration: Long,
    val lines: List<PluginLine>,
)

/** A processor's answer: the song to show instead of the one it was given. */
data class PluginSongResult(
    val song: PluginSong,
)
