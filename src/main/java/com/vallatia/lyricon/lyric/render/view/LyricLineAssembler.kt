package com.vallatia.lyricon.lyric.render.view

import com.vallatia.lyricon.hyper.lyric.model.LyricWord
import com.vallatia.lyricon.hyper.lyric.model.RichLyricLine
import com.vallatia.lyricon.hyper.lyric.model.interfaces.IRichLyricLine

/**
 * Decides what the main and the secondary lyric views of a RichLyricLineView show and how they
 * progress, from one rich line and the display flags:
 *
 * - Main: the line itself. Line display ([lineByLine]) lights it whole; a line with word timing
 *   sweeps word by word (sustain-aware); a line without word timing sweeps over its own time span
 *   when [simulateUntimedWord] is on, otherwise it is lit whole.
 * - Secondary, first that has text: the secondary (background) vocal line; the translation when
 *   [displayTranslation]; the roma when [displayRoma]. A line whose metadata sets
 *   [LyricLineAssemblerKt.METADATA_NEXT_LINE_PREVIEW] holds the next line's text in `secondary`: it
 *   is shown as a still preview. Text with word timing sweeps by its words; text without follows
 *   the main line's time span when [relProgress] is on (lit only with [relHighlight], otherwise it
 *   only scrolls along), and stays still otherwise.
 */
class LyricLineAssembler(
    private var displayTranslation: Boolean,
    private var displayRoma: Boolean,
    private var relProgress: Boolean,
    private var relHighlight: Boolean,
    private var lineByLine: Boolean,
    private var simulateUntimedWord: Boolean,
) {
    class MainResult(
        val line: IRichLyricLine,
        val isLineTimeline: Boolean,
        val fullHighlight: Boolean,
        val sustainAwareProgress: Boolean,
        val isScrollOnly: Boolean,
    )

    class SecondaryResult(
        val line: IRichLyricLine?,
        val isLineTimeline: Boolean,
        val sustainAwareProgress: Boolean,
        val isScrollOnly: Boolean,
        /** True when the secondary row shows lyric content of its own, so it is not free for time labels. */
        val alwaysShow: Boolean,
        val isNextLinePreview: Boolean,
    )

    fun updateFlags(
        displayTranslation: Boolean,
        displayRoma: Boolean,
        relProgress: Boolean,
        relHighlight: Boolean,
        lineByLine: Boolean,
        simulateUntimedWord: Boolean,
    ) {
        this.displayTranslation = displayTranslation
        this.displayRoma = displayRoma
        this.relProgress = relProgress
        this.relHighlight = relHighlight
        this.lineByLine = lineByLine
        this.simulateUntimedWord = simulateUntimedWord
    }

    fun buildMain(raw: IRichLyricLine?): MainResult {
        if (raw == null) return MainResult(RichLyricLine(), false, false, false, false)
        val timedWords = !raw.words.isNullOrEmpty()
        return when {
            lineByLine -> MainResult(raw, false, true, false, false)
            timedWords -> MainResult(raw, false, false, true, false)
            simulateUntimedWord -> MainResult(raw, true, false, false, false)
            else -> MainResult(raw, false, true, false, false)
        }
    }

    fun buildSecondary(raw: IRichLyricLine?): SecondaryResult {
        if (raw == null) return SecondaryResult(null, false, false, false, false, false)
        if (raw.metadata?.getBoolean(LyricLineAssemblerKt.METADATA_NEXT_LINE_PREVIEW, false) == true) {
            val text = raw.secondary
            if (text.isNullOrBlank()) return SecondaryResult(null, false, false, false, false, false)
            return SecondaryResult(layer(raw, text, null), false, false, true, true, true)
        }
        val (text, words) = when {
            !raw.secondary.isNullOrBlank() -> raw.secondary to raw.secondaryWords
            displayTranslation && !raw.translation.isNullOrBlank() -> raw.translation to raw.translationWords
            displayRoma && !raw.roma.isNullOrBlank() -> raw.roma to null
            else -> return SecondaryResult(null, false, false, false, false, false)
        }
        val line = layer(raw, text!!, words?.takeIf { it.isNotEmpty() && !lineByLine })
        return when {
            line.words != null -> SecondaryResult(line, false, true, false, true, false)
            relProgress -> SecondaryResult(line, true, false, !relHighlight, true, false)
            else -> SecondaryResult(line, false, false, true, true, false)
        }
    }

    /** One text layer of [raw] as a line of its own, over the same time span and alignment. */
    private fun layer(raw: IRichLyricLine, text: String, words: List<LyricWord>?): RichLyricLine =
        RichLyricLine(
            begin = raw.begin,
            end = raw.end,
            duration = raw.duration,
            isAlignedRight = raw.isAlignedRight,
            text = text,
            words = words,
        )

    companion object {
        @JvmStatic
        fun wordText(word: LyricWord): CharSequence = word.text.orEmpty()
    }
}
