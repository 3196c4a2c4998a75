package com.vallatia.lyricon.common.data

import android.graphics.Bitmap
import com.vallatia.lyricon.hyper.lyric.model.Song

/** [LyricDataHub] 的监听者：每个回调都在主线程上调用。 */
interface LyricDataListener {
    fun onSongChanged(song: Song?)

    fun onPlaybackStateChanged(isPlaying: Boolean)

    fun onReceiveText(text: String?)

    fun onPositionChanged(position: Long)

    fun onSeekTo(position: Long)

    fun onCoverChanged(cover: Bitmap?)

    fun onActiveProviderChanged(provider: ProviderInfo?)

    fun onDisplayTranslationChanged(isDisplayTranslation: Boolean)

    fun onDisplayRomaChanged(isDisplayRoma: Boolean)
}
