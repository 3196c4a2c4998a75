/*
 * Receives lyric events from a source. Every method is abstract, so an implementation must handle
 * all five, including a null song and null metadata.
 */
package com.vallatia.lyricon.hyper.lyric.source

import com.vallatia.lyricon.hyper.lyric.model.LyricMediaMetadata
import com.vallatia.lyricon.hyper.lyric.model.Song

/** 歌词事件的接收端：歌词来源（hub 中继等）把歌曲、元数据、播放状态、进度与纯文本推给它。 */
interface LyricSink {
    fun onSongChanged(song: Song?)
    fun onMetadata(metadata: LyricMediaMetadata?)
    fun onPlaybackStateChanged(playing: Boolean)
    fun onPositionChanged(position: Long)
    fun onPlainText(text: String)
}
