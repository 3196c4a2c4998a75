/*
 * Serializable timed word with mutable fields. deepCopy also copies the metadata, because the data
 * class copy alone would share that object with the original.
 */
package com.vallatia.lyricon.hyper.lyric.model

import com.vallatia.lyricon.hyper.lyric.model.interfaces.DeepCopyable
import com.vallatia.lyricon.hyper.lyric.model.interfaces.ILyricWord
import kotlinx.serialization.Serializable

/**
 * 逐字歌词中的一个词：时间区间（毫秒）、文本与元数据。
 */
@Serializable
data class LyricWord(
    override var begin: Long = 0L,
    override var end: Long = 0L,
    override var duration: Long = 0L,
    override var text: String? = null,
    override var metadata: LyricMetadata? = null,
) : ILyricWord, DeepCopyable<LyricWord> {

    override fun deepCopy(): LyricWord = copy(metadata = metadata?.copy())
}
