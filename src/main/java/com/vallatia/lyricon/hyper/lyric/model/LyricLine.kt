/*
 * Serializable lyric line model with mutable fields. deepCopy gives a copy with new metadata and
 * word objects, so edits to the copy do not reach the original. normalize works on such a copy and
 * never modifies the receiver.
 */
package com.vallatia.lyricon.hyper.lyric.model

import com.vallatia.lyricon.hyper.lyric.model.extensions.LyricWordKt
import com.vallatia.lyricon.hyper.lyric.model.interfaces.DeepCopyable
import com.vallatia.lyricon.hyper.lyric.model.interfaces.ILyricLine
import com.vallatia.lyricon.hyper.lyric.model.interfaces.Normalize
import kotlinx.serialization.Serializable

/**
 * 一行歌词：整行时间、文本、可选的逐字时间、右对齐标记与元数据。
 */
@Serializable
data class LyricLine(
    override var begin: Long = 0L,
    override var end: Long = 0L,
    override var duration: Long = 0L,
    override var isAlignedRight: Boolean = false,
    override var metadata: LyricMetadata? = null,
    override var text: String? = null,
    override var words: List<LyricWord>? = null,
) : ILyricLine, DeepCopyable<LyricLine>, Normalize<LyricLine> {

    override fun deepCopy(): LyricLine =
        copy(metadata = metadata?.copy(), words = words?.map { it.deepCopy() })

    /** A non-positive duration is taken from the span; the words are repaired (see LyricWordKt.normalize). */
    override fun normalize(): LyricLine = deepCopy().also {
        // Example: begin 1000, end 3500 and duration 0 give a duration of 2500. An end before the
        // begin gives 0 rather than a negative value.
        if (it.duration <= 0L) it.duration = (it.end - it.begin).coerceAtLeast(0L)
        it.words = it.words?.let(LyricWordKt::normalize)
    }

    companion object {
        @JvmStatic
        fun wordTextOrEmpty(word: LyricWord): CharSequence = word.text.orEmpty()
    }
}
