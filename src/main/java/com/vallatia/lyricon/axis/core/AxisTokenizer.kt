/*
 * Splits text into tokens with start-inclusive, end-exclusive character offsets. Each character in
 * U+4E00–U+9FFF is its own token, whitespace ends a word, and every other character, punctuation
 * included, joins the current word.
 */
package com.vallatia.lyricon.axis.core

// 中文按字拆分；英文按空白拆词。
object AxisTokenizer {
    data class Token(val text: String, val start: Int, val end: Int)

    fun split(s: String): List<String> = splitWithRange(s).map { it.text }

    fun splitWithRange(s: String): List<Token> {
        val out = mutableListOf<Token>()
        val buf = StringBuilder()
        var wordStart = -1

        fun flush(end: Int) {
            if (buf.isNotEmpty()) {
                out += Token(buf.toString(), wordStart, end)
                buf.setLength(0)
                wordStart = -1
            }
        }

        var i = 0
        for (ch in s) {
            when {
                ch.code in 0x4E00..0x9FFF -> {
                    // Closes a pending word first, so "ab中" gives "ab" (0,2) then "中" (2,3).
                    flush(i)
                    out += Token(ch.toString(), i, i + 1)
                }
                ch.isWhitespace() -> flush(i)
                else -> {
                    if (buf.isEmpty()) wordStart = i
                    buf.append(ch)
                }
            }
            i++
        }
        // Emits a trailing word that reaches the end of the string.
        flush(s.length)
        return out
    }
}
