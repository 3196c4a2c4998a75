/*
 * Parses a YAML-like lyrics listing into lines with start, end and word timings, and maps word
 * timings onto the tokens of a line. parse reads nothing until a bare lines: entry, then uses
 * indentation and key prefixes to decide whether a value belongs to the current line or the
 * current word. That pending state lives in mutable holders, which flushLine and flushWord commit
 * and reset, so each new item first flushes the previous one. toWordTimes works separately on an
 * already parsed line.
 */
package com.vallatia.lyricon.axis.core

/**
 * LRCLIB 歌词解析（纯逻辑）：按行解析 `lines:` 列表，行级与逐字时间都取自原文，不编造时间。
 * 逐字时间按字符分到歌词原字。
 */
object LrclibLyrics {

    /** One LRCLIB word: its text and start time (ms). */
    data class Word(val text: String, val startMs: Long)

    // Mutable holders shared by parse and its flush helpers.
    private class DataHolder<T> { var value: T? = null }
    private class LongRef { var value = 0L }
    private class BooleanHolder { var value = false }

    data class ParsedLine(
        val text: String,
        val startMs: Long,  // 行起时间
        val endMs: Long,    // 行尾时间
        val words: List<Word>,
    )

    /**
     * Commits the pending word, then the pending line if its text is non-blank, and resets all
     * line state. A line with blank or missing text is dropped together with any words collected
     * for it.
     */
    private fun flushLine(
        lineText: DataHolder<String?>,
        lines: MutableList<ParsedLine>,
        lineStart: LongRef,
        lineEnd: LongRef,
        words: MutableList<Word>,
        inWords: BooleanHolder,
        currentWord: DataHolder<String?>,
        wordStart: LongRef,
    ) {
        flushWord(currentWord, words, wordStart)
        val text = lineText.value
        if (text != null && text.isNotBlank()) {
            // toList copies the words because the shared list is cleared right after.
            lines.add(ParsedLine(text.trim(), lineStart.value, lineEnd.value, words.toList()))
        }
        lineText.value = null; lineStart.value = 0L; lineEnd.value = 0L; words.clear(); inWords.value = false
    }

    private fun flushWord(
        currentWord: DataHolder<String?>,
        words: MutableList<Word>,
        wordStart: LongRef,
    ) {
        // A word is kept even if no start_ms was read for it, in which case its start is 0.
        currentWord.value?.let { words.add(Word(it, wordStart.value)) }
        currentWord.value = null; wordStart.value = 0L
    }

    /** 去掉 YAML/JSON 风格的单/双引号（单引号含 `''` 转义）。不是引号包裹就原样返回 trim 后结果。 */
    private fun unquote(raw: String): String {
        val s = raw.trim()
        return when {
            // Example: 'it''s' becomes it's, while a double-quoted value keeps any backslash
            // escapes as written.
            s.length >= 2 && s.startsWith("'") && s.endsWith("'") ->
                s.substring(1, s.length - 1).replace("''", "'") // YAML 单引号转义
            s.length >= 2 && s.startsWith("\"") && s.endsWith("\"") ->
                s.substring(1, s.length - 1)
            else -> s
        }
    }

    fun parse(syncedLyrics: String): List<ParsedLine> {
        if (syncedLyrics.isBlank()) return emptyList()
        val lines = ArrayList<ParsedLine>()
        val lineText = DataHolder<String?>(); val lineStart = LongRef(); val lineEnd = LongRef()
        val words = ArrayList<Word>()
        val inWords = BooleanHolder(); val currentWord = DataHolder<String?>(); val wordStart = LongRef()

        var status = 0 // 0=尚未遇到 lines:, 1=在 lines: 列表内
        for (rawLine in syncedLyrics.lineSequence()) {
            if (rawLine.isBlank()) continue
            val trimmed = rawLine.trimStart()
            val indent = rawLine.length - trimmed.length

            when (status) {
                0 -> if (trimmed == "lines:") status = 1
                else -> when {
                    // 行项：无缩进的 `- text:`，须在词项之前判。
                    indent == 0 && trimmed.startsWith("- text:") -> {
                        flushLine(lineText, lines, lineStart, lineEnd, words, inWords, currentWord, wordStart)
                        lineText.value = unquote(trimmed.substringAfter("- text:").trim())
                    }
                    // 词项：有缩进的 `- text:`。
                    trimmed.startsWith("- text:") -> {
                        flushWord(currentWord, words, wordStart)
                        currentWord.value = unquote(trimmed.substringAfter("- text:").trim())
                    }
                    // 项字段 words:（行的字列表）
                    trimmed == "words:" -> { inWords.value = true }
                    // 行/词开始时间
                    trimmed.startsWith("start_ms:") -> {
                        // A missing or non-numeric value becomes 0.
                        val v = trimmed.substringAfter("start_ms:").trim().toLongOrNull() ?: 0L
                        // 缩进不足 4 且不在 words: 子列表内时算行起时间，否则算词起时间。
                        if (indent < 4 && !inWords.value) lineStart.value = v else wordStart.value = v
                    }
                    // 行尾时间（缩进不足 4 的直接字段）。
                    trimmed.startsWith("end_ms:") -> {
                        // Deeper end_ms fields, such as those under words, are ignored; words keep
                        // only a start.
                        if (indent < 4) lineEnd.value = trimmed.substringAfter("end_ms:").trim().toLongOrNull() ?: 0L
                    }
                    // 忽略其它字段（text:/metadata:）
                    trimmed.startsWith("text:") || trimmed.startsWith("metadata:") -> { }
                    else -> {
                        // 顶级 key（无缩进）结束 words 子列表，回到行上下文
                        if (indent == 0 && inWords.value) inWords.value = false
                    }
                }
            }
        }
        // The last item has no following entry to trigger its flush, so it is committed here.
        flushLine(lineText, lines, lineStart, lineEnd, words, inWords, currentWord, wordStart)
        return lines
    }

    /**
     * Returns one start time per token of lineText, or null when there are no words or tokens, or
     * when the space-free word texts do not join exactly into the space-free, trimmed line.
     */
    fun toWordTimes(lineText: String, words: List<Word>): List<Long?>? {
        if (words.isEmpty()) return null
        val textTokens = AxisTokenizer.split(lineText)
        if (textTokens.isEmpty()) return null
        val sourceTokens = words
            .map { Word(it.text.replace(" ", ""), it.startMs) }
            .filter { it.text.isNotEmpty() }
        if (sourceTokens.isEmpty() || sourceTokens.joinToString("", transform = ::wordText) != lineText.replace(" ", "").trim()) return null

        val aligned = ArrayList<Long?>(textTokens.size)
        var weight = 0
        // weight is the number of non-space characters before the current token, and each token
        // takes the start of the source word whose character span contains that offset. Example:
        // words ab@100 and cd@300 with tokens a, bc, d give offsets 0, 1, 3 and times 100, 100,
        // 300. A token whose offset lies past every word gets null.
        for (token in textTokens) {
            var tw = 0
            var time: Long? = null
            for (c in sourceTokens) {
                val cw = c.text.length
                if (weight in tw until (tw + cw)) {
                    time = c.startMs
                    break
                }
                tw += cw
            }
            aligned.add(time)
            weight += token.replace(" ", "").length
        }
        // If no token found a time, null is returned instead of a list of nulls.
        return if (aligned.isNotEmpty() && aligned.any { it != null }) aligned else null
    }

    private fun wordText(word: Word): String = word.text
}
