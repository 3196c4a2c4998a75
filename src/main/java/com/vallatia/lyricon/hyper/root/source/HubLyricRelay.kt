/*
 * Relays the hub's PlayerListener callbacks to a LyricSink. Provider changes are stored and
 * published. Each song is converted to the local Song model and reported both as a song and as
 * metadata. Playback state, positions and plain text go straight through. Metadata takes the
 * player package from the most recent provider change, and playback state also reaches
 * KeepSessionAlive when an Application was given.
 */
package com.vallatia.lyricon.hyper.root.source

import android.app.Application
import com.vallatia.lyricon.hyper.lyric.model.LyricMediaMetadata
import com.vallatia.lyricon.hyper.lyric.model.Song
import com.vallatia.lyricon.hyper.lyric.source.LyricSink
import com.vallatia.lyricon.hyper.root.utils.HookLogger
import kotlinx.serialization.json.Json
import unnamed.ActiveProviderInfo
import unnamed.PlayerListener
import unnamed.SongDto
import unnamed.TimeConverter

/**
 * 把 hub 的 [PlayerListener] 回调转成本地歌词事件，推给 [sink]。
 *
 * @param app 仅用于把播放状态喂给 [KeepSessionAlive]；为 null 时跳过。
 */
class HubLyricRelay(private val sink: LyricSink, private val app: Application? = null) : PlayerListener {

    // 当前活跃 provider 的包名及其播放器包名
    @Volatile private var providerPackageName: String? = null
    /**
     * Marked volatile because onActiveProviderChanged writes it and onSongChanged reads it,
     * possibly on different threads.
     */
    @Volatile private var playerPackageName: String? = null

    override fun onActiveProviderChanged(provider: ActiveProviderInfo?) {
        // A null provider clears both fields and publishes nulls.
        providerPackageName = provider?.providerPackage
        playerPackageName = provider?.playerPackage
        // 把当前 provider 与播放器包名发布出去
        LyriconSource.publishLiveProvider(provider?.providerPackage, provider?.playerPackage)
        HookLogger.i(TAG, "活跃provider: pkg=${provider?.providerPackage} player=${provider?.playerPackage}")
    }
    override fun onSongChanged(songDto: SongDto?) {
        val song = songDto?.toLocalSong()
        HookLogger.i(TAG, "收到song: name=${songDto?.name} artist=${songDto?.artist} lyrics=${songDto?.lyrics?.size}")
        // The song goes to the sink before the metadata; a null songDto sends null to both.
        sink.onSongChanged(song)
        sink.onMetadata(song?.let {
            // sourcePackage is always "lyricon", and a duration of zero or less is sent as null.
            LyricMediaMetadata(
                sourcePackage = "lyricon",
                playerPackage = playerPackageName,
                songId = it.id,
                name = it.name,
                artist = it.artist,
                album = it.album,
                durationMs = it.duration.takeIf { d -> d > 0 },
            )
        })
    }
    override fun onPlaybackStateChanged(isPlaying: Boolean) {
        sink.onPlaybackStateChanged(isPlaying)
        // 同步播放状态给 KeepSessionAlive
        app?.let { a -> KeepSessionAlive.INSTANCE.onPlaybackStateChanged(a, isPlaying) }
    }
    override fun onPositionChanged(position: Long) {
        // Both a position update and a seek reach the sink as a position, after TimeConverter
        // conversion.
        sink.onPositionChanged(TimeConverter.convert(position))
    }
    override fun onSeekTo(position: Long) {
        sink.onPositionChanged(TimeConverter.convert(position))
    }
    /**
     * Translation and romanization toggles are ignored.
     */
    override fun onDisplayTranslationChanged(enabled: Boolean) = Unit
    override fun onDisplayRomaChanged(enabled: Boolean) = Unit
    override fun onReceiveText(text: String) {
        sink.onPlainText(text)
    }

    /** SongDto → 本地 [Song]：先序列化为 JSON，再以本地 Json 配置（忽略未知键、强制输入值）反序列化为 Song。 */
    private fun SongDto.toLocalSong(): Song {
        // Fields are matched by name. DTO fields that Song lacks are dropped, and invalid values
        // such as null for a non-null field fall back to Song's defaults where it has them.
        val jsonStr = json.encodeToString(SongDto.serializer(), this)
        return json.decodeFromString(Song.serializer(), jsonStr)
    }

    private companion object {
        const val TAG = "HubLyricRelay"
        val json = Json {
            ignoreUnknownKeys = true
            coerceInputValues = true
        }
    }
}
