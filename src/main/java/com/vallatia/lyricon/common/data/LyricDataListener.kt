/*
 * Declares the callbacks for song, playback, text, position, seek, cover, provider and
 * display-toggle events. Every method has an empty default body. Song, text, cover and provider
 * arrive as nullable values, so overrides must handle null.
 */
package com.vallatia.lyricon.common.data

import android.graphics.Bitmap
import com.vallatia.lyricon.hyper.lyric.model.Song

/**
 * [LyricDataHub] 的监听器；回调都在主线程。只关心部分事件的监听器只覆写需要的方法。
 */
interface LyricDataListener {
    fun onSongChanged(song: Song?) {}
    fun onPlaybackStateChanged(playing: Boolean) {}
    fun onReceiveText(text: String?) {}
    fun onPositionChanged(position: Long) {}
    fun onSeekTo(position: Long) {}
    fun onCoverChanged(cover: Bitmap?) {}
    fun onActiveProviderChanged(provider: ProviderInfo?) {}
    fun onDisplayTranslationChanged(display: Boolean) {}
    fun onDisplayRomaChanged(display: Boolean) {}
}
