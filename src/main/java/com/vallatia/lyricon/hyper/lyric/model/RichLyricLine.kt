/*
 * Serializable lyric line that carries main, secondary and translation text, each with an optional
 * word list, plus roma text. deepCopy rebuilds the metadata and all three word lists, so mutating
 * the copy leaves the original untouched. normalize repairs such a copy and returns it.
 */
package com.vallatia.lyricon.hyper.lyric.model

import com.vallatia.lyricon.hyper.lyric.model.extensions.LyricWordKt
import com.vallatia.lyricon.hyper.lyric.model.interfaces.DeepCopyable
import com.vallatia.lyricon.hyper.lyric.model.interfaces.IRichLyricLine
import com.vallatia.lyricon.hyper.lyric.model.interfaces.Normalize
import kotlinx.serialization.Serializable

/**
 * 一行歌词及其附加层：翻译、副歌词（各带可选逐字时间）与罗马音。
 */
@Serializable
data class RichLyricLine(
    override var begin: Long = 0L,
    override var end: Long = 0L,
    override var duration: Long = 0L,
    override var isAlignedRight: Boolean = false,
    override var metadata: LyricMetadata? = null,
    override var text: String? = null,
    override var words: List<LyricWord>? = null,
    override var secondary: String? = null,
    override var secondaryWords: List<LyricWord>? = null,
    override var translation: String? = null,
    override var translationWords: List<LyricWord>? = null,
    override var roma: String? = null,
) : IRichLyricLine, DeepCopyable<RichLyricLine>, Normalize<RichLyricLine> {

    /**
     * Texts and roma are immutable Strings, so sharing them is harmless. Only metadata and the
     * word lists need new objects.
     */
    override fun deepCopy(): RichLyricLine = copy(
        metadata = metadata?.copy(),
        words = words?.map { it.deepCopy() },
        secondaryWords = secondaryWords?.map { it.deepCopy() },
        translationWords = translationWords?.map { it.deepCopy() },
    )

    /** A non-positive duration is taken from the span; every word list is repaired (see LyricWordKt.normalize). */
    override fun normalize(): RichLyricLine = deepCopy().also {
        // Example: begin 200, end 1200 and duration -5 give 1000. A positive duration is kept as
        // given, even if it disagrees with end minus begin.
        if (it.duration <= 0L) it.duration = (it.end - it.begin).coerceAtLeast(0L)
        // A null list stays null. Each non-null list is repaired on its own by the same rule.
        it.words = it.words?.let(LyricWordKt::normalize)
        it.secondaryWords = it.secondaryWords?.let(LyricWordKt::normalize)
        it.translationWords = it.translationWords?.let(LyricWordKt::normalize)
    }

    companion object {
        @JvmStatic
        fun wordText(word: LyricWord): CharSequence = word.text.orEmpty()
    }
}
