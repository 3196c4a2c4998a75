package com.vallatia.lyricon.hyper.root.source

import com.vallatia.lyricon.common.data.LyricDataHub
import com.vallatia.lyricon.hyper.lyric.model.LyricMediaMetadata
import com.vallatia.lyricon.hyper.lyric.model.Song
import com.vallatia.lyricon.hyper.lyric.processor.LyricTextPolish
import com.vallatia.lyricon.hyper.lyric.source.LyricSink
import com.vallatia.lyricon.hyper.root.HookEntry
import com.vallatia.lyricon.hyper.root.LyriconDataBridge

/**
 * SystemUI 里的歌词汇聚点：来源推来的歌曲先按设置做文本处理（括号、屏蔽词、简繁），
 * 再交给 [LyriconDataBridge]（套用手动轴、算当前行）；其余事件转给 [LyricDataHub] 的监听器。
 */
object RootLyricSink : LyricSink {

    override fun onSongChanged(song: Song?) {
        val polished = song?.let { runCatching { LyricTextPolish.applyFromPrefs(it, HookEntry.provideHookPrefs()) }.getOrDefault(it) }
        LyriconDataBridge.onSourceSong(polished)
    }

    override fun onMetadata(metadata: LyricMediaMetadata?) {
        LyriconDataBridge.metadata = metadata
    }

    override fun onPlaybackStateChanged(playing: Boolean) {
        LyricDataHub.onPlaybackStateChanged(playing)
    }

    override fun onPositionChanged(position: Long) {
        LyriconDataBridge.position = position
        LyricDataHub.onPositionChanged(position)
    }

    override fun onPlainText(text: String) {
        LyricDataHub.onReceiveText(text)
    }
}
