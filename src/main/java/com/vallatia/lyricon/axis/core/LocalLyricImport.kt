package com.vallatia.lyricon.axis.core

import kotlin.math.roundToLong

/**
 * Parser for LRC lyric text, building an [ImportedLyric]
 * (per-line text + per-line begin timestamps + optional per-word begins).
 *
 * Supported syntax:
 *  - `[mm:ss.xx]` / `[mm:ss,xx]` time tags, optionally multiple stacked tags
 *    (only the first one gives the line begin).
 *  - Per-word timing via inline `<mm:ss.xx>` tags.
 *  - Metadata: `[ti:title]`, `[ar:artist]`, `[length:mm:ss]`; the other
 *    recognised tags (`al`, `by`, `offset`, `re`, `ve`) are skipped.
 */
object LocalLyricImport {

    // [ti:xxx] / [ar:xxx] / [length:02:30] metadata tags.
    private val metaRe = Regex("""^\s*\[(ti|ar|al|by|offset|length|re|ve)\s*[:：]\s*(.*?)\s*]""")
    // Any leading [mm:ss.xx] time tag.
    private val timeTagRe = Regex("""^\[\s*(\d+):(\d+(?:[.,]\d{1,3})?)\s*]""")
    // Inline word tag `<mm:ss.xx>`.
    private val wordTagRe = Regex("""<(\d+):(\d+(?:[.,]\d{1,3})?)>""")

    /**
     * @param text        raw LRC file content.
     * @param fileTitle   fallback title.
     * @param fileArtist  fallback artist.
     * @param fallbackDurationMs  used when no usable `[length:]` tag is present.
     */
    fun parse(
        text: String,
        fileTitle: String = "",
        fileArtist: String = "",
        fallbackDurationMs: Long = 0L,
    ): ImportedLyric {
        val lines = ArrayList<String>()
        val begins = ArrayList<Long?>()
        // Per-line word timing aligned to `lines` (null for a line without word tags).
        val wordsByLine = ArrayList<List<Long?>?>()
        var title = ""
        var artist = ""
        // -1 means no readable [length:] yet; a later positive tag replaces an earlier one.
        var lengthMs = -1L

        for (raw in text.lines()) {
            var rest = raw.trim()
            if (rest.isEmpty()) continue

            // Consume leading metadata tags.
            while (true) {
                val m = metaRe.find(rest)
                // Only tags at the very start are consumed, so "[ti:x][00:01.00]text" yields both
                // a title and a timed row.
                if (m == null || m.range.first != 0) break
                val key = m.groupValues[1].lowercase()
                val value = m.groupValues[2].trim()
                // ti and ar keep the first non-blank value; the other recognised keys are consumed
                // and dropped.
                when (key) {
                    "ti" -> if (title.isBlank()) title = value
                    "ar" -> if (artist.isBlank()) artist = value
                    "length" -> {
                        val parsed = parseLengthTag(value)
                        if (parsed > 0L) {
                            lengthMs = parsed
                        }
                    }
                }
                rest = rest.substring(m.range.last + 1).trim()
            }

            // A metadata-only line adds no row.
            if (rest.isEmpty()) continue

            // Consume stacked leading time tags (only the FIRST begin is kept).
            var begin: Long? = null
            while (true) {
                val tm = timeTagRe.find(rest)
                if (tm == null || tm.range.first != 0) break
                // For "[00:10.00][01:20.00]text" one row begins at 10000 ms; 80000 is dropped.
                if (begin == null) {
                    begin = toMillis(tm.groupValues[1], tm.groupValues[2])
                }
                rest = rest.substring(tm.range.last + 1).trim()
            }
            rest = rest.trim()
            // A line of time tags alone is skipped, taking its time with it.
            if (rest.isEmpty()) continue

            // Capture inline `<mm:ss.xx>` word tags before stripping them.
            val wordStarts = parseWordTags(rest)
            if (wordStarts != null) {
                rest = stripWordTags(rest)
            }

            // lines, begins and wordsByLine grow together, one index per row.
            lines.add(rest)
            begins.add(begin)
            wordsByLine.add(wordStarts)
        }

        if (title.isBlank()) title = fileTitle.trim()
        if (artist.isBlank()) artist = fileArtist.trim()

        // Positive [length:] wins, then the caller fallback, then last timed begin plus 2 s, e.g.
        // 61500 gives 63500; untimed gives 0.
        val duration = when {
            lengthMs > 0 -> lengthMs
            fallbackDurationMs > 0 -> fallbackDurationMs
            else -> {
                val last = begins.lastOrNull { it != null }
                if (last != null) last + 2000L else 0L
            }
        }

        return ImportedLyric(
            title = title,
            artist = artist,
            durationMs = duration,
            lines = lines,
            begins = begins,
            wordsByLine = wordsByLine,
        )
    }

    /** Parses a `[length:]` value `mm:ss[.xx]`; -1 when it can't be read. */
    private fun parseLengthTag(value: String): Long {
        val parts = value.split(':')
        if (parts.size >= 2) {
            val minutes = parts[0].toLongOrNull()
            if (minutes != null) {
                val seconds = parts[1].replace(',', '.').toDoubleOrNull()
                if (seconds != null) {
                    // e.g. "03:25.5" gives 180000 + 25500 = 205500 ms; parts after the second are
                    // ignored.
                    return minutes * 60000 + (seconds * 1000).roundToLong()
                }
            }
        }
        return -1L
    }

    private fun toMillis(m: String, s: String): Long? {
        val minutes = m.toLongOrNull() ?: return null
        // Commas act as decimal points and fractions round to the millisecond: "01" and "07,25" give 67250 ms.
        val seconds = s.replace(',', '.').toDoubleOrNull() ?: return null
        return minutes * 60000 + (seconds * 1000).roundToLong()
    }

    /**
     * Extracts per-word begin timestamps from a line carrying inline
     * `<mm:ss.xx>` word tags. For the text between a tag and the next one,
     * the first token gets the tag's time and the remaining tokens get null.
     * Returns null when the line yields no timed tokens.
     */
    private fun parseWordTags(text: String): List<Long?>? {
        val tags = wordTagRe.findAll(text).toList()
        if (tags.isEmpty()) return null
        val starts = ArrayList<Long?>()
        tags.forEachIndexed { index, tag ->
            val tagEnd = tag.range.last + 1
            // A tag's piece runs to the next tag or line end; text before the first tag gets no
            // entry.
            val pieceEnd = if (index + 1 < tags.size) tags[index + 1].range.first else text.length
            val replacedCount =
                if (tagEnd < pieceEnd) AxisTokenizer.split(text.substring(tagEnd, pieceEnd)).size else 0
            if (replacedCount > 0) {
                val tagMs = toMillis(tag.groupValues[1], tag.groupValues[2])
                if (tagMs != null) {
                    starts.add(tagMs)
                    // One entry per token: a two-token piece adds tagMs then null.
                    repeat(replacedCount - 1) { starts.add(null) }
                }
            }
        }
        if (starts.isEmpty()) return null
        return starts
    }

    /** Removes all inline `<mm:ss.xx>` word-tag markers from a line. */
    private fun stripWordTags(text: String): String = text.replace(wordTagRe, "")
}
