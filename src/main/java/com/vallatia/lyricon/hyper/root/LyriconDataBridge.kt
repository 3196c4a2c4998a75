/*
 * Keeps the song and playback position that rendering reads. onSourceSong stores the source song,
 * resets the position and publishes whatever ManualAxisBridge.applyIfHit returns for it. The
 * callback passed there publishes a later hit only while that same song object is still the
 * source, so a late lookup cannot replace a newer song. publish tells LyricDataHub about each new
 * song object.
 */
package com.vallatia.lyricon.hyper.root

import com.vallatia.lyricon.common.data.LyricDataHub
import com.vallatia.lyricon.hyper.lyric.model.LyricMediaMetadata
import com.vallatia.lyricon.hyper.lyric.model.RichLyricLine
import com.vallatia.lyricon.hyper.lyric.model.Song
import com.vallatia.lyricon.hyper.root.manual.ManualAxisBridge
import com.vallatia.lyricon.hyper.root.source.LyriconSource

/**
 * SystemUI 侧当前歌曲与歌词的存放处，渲染与推送都从这里读。
 * 来源的歌曲（[sourceSong]）套上手动轴后成为 [currentSong]；轴在后台查到时再投递一次。
 */
object LyriconDataBridge {

    /** 来源给的歌曲（已做文本处理，未套手动轴）。 */
    @Volatile
    var sourceSong: Song? = null
        private set

    /** 当前歌曲（已套手动轴）。 */
    @Volatile
    var currentSong: Song? = null
        private set

    @Volatile
    var metadata: LyricMediaMetadata? = null

    /** 当前播放进度（毫秒）。 */
    @Volatile
    var position: Long = 0L

    val currentSongName: String? get() = currentSong?.name

    /** 来源自己报的歌名（元数据里的名字）。 */
    val providerSongProbe: String? get() = metadata?.name

    /** 进度所在的行：已开始的最后一行（行尾之后仍算它，直到下一行开始）。 */
    val currentLyricLine: RichLyricLine? get() = lineAt(0)

    val currentNextLyricLine: RichLyricLine? get() = lineAt(1)

    /** 歌词所属的播放器包名：元数据里的播放器，其次是实时下发源的播放器。 */
    fun getCurrentLyricPackageName(): String? = metadata?.playerPackage ?: LyriconSource.livePlayerPackageName

    fun onSourceSong(song: Song?) {
        sourceSong = song
        position = 0L
        publish(ManualAxisBridge.applyIfHit(song) { hit -> if (sourceSong === song) publish(hit) })
    }

    /** 手动轴有变（推送、删除、保存）：对当前来源歌曲重新套轴。 */
    fun refreshManualAxis() {
        val song = sourceSong ?: return
        publish(ManualAxisBridge.applyIfHit(song) { hit -> if (sourceSong === song) publish(hit) })
    }

    private fun publish(song: Song?) {
        // The check is by identity, not equality, so when the same instance comes back
        // LyricDataHub is not notified again.
        if (song === currentSong) return
        currentSong = song
        LyricDataHub.onSongChanged(song)
    }

    private fun lineAt(offset: Int): RichLyricLine? {
        val lines = currentSong?.lyrics ?: return null
        if (lines.isEmpty()) return null
        val pos = position
        // With lines beginning at 0, 5000 and 9000 ms and position 6000, index is 1, so offset 0
        // gives the 5000 line and offset 1 gives the 9000 one.
        val index = lines.indexOfLast { it.begin <= pos }
        // Before the first line begins, index is -1, so offset 0 gives null and offset 1 gives the
        // first line.
        return lines.getOrNull(if (index < 0) offset - 1 else index + offset)
    }
}
