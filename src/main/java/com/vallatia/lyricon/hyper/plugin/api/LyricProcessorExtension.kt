package com.vallatia.lyricon.hyper.plugin.api

/**
 * A plugin's lyric processor: it gets each new song before SystemUI shows it and may return a
 * changed one. Null means "leave the song as it is". The host runs it on a worker thread with a
 * time limit and interrupts it when the limit passes or the song changes.
 */
interface LyricProcessorExtension {
    fun processResult(song: PluginSong, context: PluginProcessingContext): PluginSongResult?
}
