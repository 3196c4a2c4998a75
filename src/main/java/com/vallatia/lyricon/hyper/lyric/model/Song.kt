package com.vallatia.lyricon.hyper.lyric.model

import com.vallatia.lyricon.hyper.lyric.model.extensions.ExtensionsKt
import com.vallatia.lyricon.hyper.lyric.model.interfaces.DeepCopyable
import com.vallatia.lyricon.hyper.lyric.model.interfaces.Normalize
import kotlinx.serialization.Serializable

/**
 * 歌曲元数据
 *
 * @property id 歌曲唯一标识
 * @property name 歌曲名称
 * @property artist 艺术家
 * @property album 专辑名称
 * @property duration 歌曲时长
 * @property metadata 扩展元数据
 * @property lyrics 歌词行列表
 */
@Serializable
data class Song(
    var id: String? = null,
    var name: String? = null,
    var artist: String? = null,
    var album: String? = null,
    var duration: Long = 0L,
    var metadata: LyricMetadata? = null,
    var lyrics: List<RichLyricLine>? = null,
) : DeepCopyable<Song>, Normalize<Song> {

    /**
     * 深拷贝
     * @return 深拷贝后的新 [Song] 实例
     */
    override fun deepCopy(): Song = copy(lyrics = if (lyrics==null)     null      else      lyrics?.let { ExtensionsKt.deepCopy(it) })

    /**
     * 标准化数据（过滤并排序）
     * @return 标准化后的新 [Song] 实例
     */
    override fun normalize(): Song =  deepCopy().also {
        // Works on the deep copy; null lyrics stay null.
        it.lyrics = it.lyrics?.mapNotNull {
            // A non-positive duration is derived from the time span, e.g. begin 1000, end 3500
            // gives 2500, so only the range check can reject the line.
            if (it.duration<=0L)
                it.duration = it.end - it.begin
            //过滤时间无效行和文本为空的歌词行
            val valid = it.begin >= 0 && it.begin < it.end && it.duration > 0L && !it.text.isNullOrBlank()
            // Lines with a negative begin, an end not after begin, or blank text become null and
            // are dropped by mapNotNull.
            if (valid) it else null//过滤无效行
        }?.let { ExtensionsKt.normalizeSortByTime(it) }//排序并返回新集合
    }

    override fun toString(): String {
        return "Song(id=$id, name=$name, artist=$artist, " +
                "album=$album, duration=$duration, metadata=$metadata, lyrics=$lyrics)"
    }

    companion object {
        /**
         * 隐藏主内容的键名
         */
        const val KEY_HIDE_PRIMARY: String = "lyricon_hide_primary"
    }
}
