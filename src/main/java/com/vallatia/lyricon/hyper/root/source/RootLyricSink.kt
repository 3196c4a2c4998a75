package com.vallatia.lyricon.hyper.root.source

import android.os.Handler
import android.os.Looper
import com.vallatia.lyricon.common.data.LyricDataHub
import com.vallatia.lyricon.hyper.common.media.MediaMetadataHelper
import com.vallatia.lyricon.hyper.lyric.model.LyricMediaMetadata
import com.vallatia.lyricon.hyper.lyric.model.Song
import com.vallatia.lyricon.hyper.lyric.processor.LyricTextPolish
import com.vallatia.lyricon.hyper.lyric.source.LyricSink
import com.vallatia.lyricon.hyper.root.HookEntry
import com.vallatia.lyricon.hyper.plugin.api.PluginMediaInfo
import com.vallatia.lyricon.hyper.root.LyriconDataBridge
import com.vallatia.lyricon.hyper.root.plugin.PluginRuntime
import com.vallatia.lyricon.hyper.root.utils.HookLogger
import com.vallatia.lyricon.xposed.systemui.util.CurrentMediaInfo
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * SystemUI 里的歌词汇聚点：来源推来的歌曲先按设置做文本处理（括号、屏蔽词、简繁），
 * 再经 [pluginRuntime] 里登记的歌词处理插件（带上正在播放的媒体信息），
 * 再交给 [LyriconDataBridge]（套用手动轴、算当前行）；其余事件转给 [LyricDataHub] 的监听器。
 */
object RootLyricSink : LyricSink {
    private const val TAG = "RootLyricSink"
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    private val songSerial = AtomicLong()

    @Volatile
    private var processing: Job? = null

    /** 歌词处理插件的运行时（HookEntry 建立）；为 null 或没有插件时歌曲直接下发。 */
    @Volatile
    var pluginRuntime: PluginRuntime? = null

    override fun onSongChanged(song: Song?) {
        val polished = song?.let { runCatching { LyricTextPolish.applyFromPrefs(it, HookEntry.provideHookPrefs()) }.getOrDefault(it) }
        val serial = songSerial.incrementAndGet()
        processing?.cancel()
        val runtime = pluginRuntime
        if (polished == null || runtime == null || runtime.registry.processors().isEmpty()) {
            LyriconDataBridge.onSourceSong(polished)
            return
        }
        // 插件在后台跑（各自限时）；换歌后旧结果作废，结果回主线程下发
        val media = currentPluginMediaInfo()
        processing = HookEntry.provideHookScope().launch {
            val processed = runCatching { runtime.processSong(polished, media) }
                .onFailure { if (it !is CancellationException) HookLogger.e(TAG, "plugin processing failed", it) }
                .getOrNull() ?: polished
            mainHandler.post { if (songSerial.get() == serial) LyriconDataBridge.onSourceSong(processed) }
        }
    }

    /** 给插件看的正在播放的媒体：当前会话的歌名、歌手、专辑、时长，和下发歌词的播放器。 */
    fun currentPluginMediaInfo(): PluginMediaInfo? {
        val info = MediaMetadataHelper.fromController(CurrentMediaInfo.controller()) ?: return null
        return RootLyricSinkKt.toPluginMediaInfo(info, LyriconSource.livePlayerPackageName ?: info.packageName)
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
