package com.vallatia.lyricon.axis.core

/** A parsed LRC lyric: per-line text + line-begin ms (or null if untimed). */
data class ImportedLyric(
    val title: String,
    val artist: String,
    val durationMs: Long,
    val lines: List<String>,
    val begins: List<Long?>,
    /**
     * Optional per-word begin times aligned to [lines]; an entry is null for a
     * line without inline word tags.
     */
    val wordsByLine: List<List<Long?>?> = emptyList(),
) {
    /** True when every line carries a begin timestamp. */
    val allTimed: Boolean get() = lines.isNotEmpty() && begins.all { it != null }
    /**
     * Unlike allTimed, true when only some lines are timed; false when begins is empty.
     */
    val hasAnyTiming: Boolean get() = begins.any { it != null }
}
