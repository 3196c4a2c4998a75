package com.vallatia.lyricon.axis.core

/**
 * Normalized lyric document produced by a [LyricSource]: the lines plus optional per-word timings.
 */
data class LyricDoc(
    val source: String,
    val lines: List<String>,
    val wordTimes: List<List<Long?>?>? = null,  // per line, word start times (ms) or null
    val hasWordSync: Boolean = false,
    val lineTimes: List<Long?>? = null,        // per line start time (ms)
    /** The LRC offset tag in ms (0 when absent). */
    val offsetTag: Long = 0,
) {
    /**
     * False when no word sync is flagged and lineTimes is null, empty or all null.
     */
    val hasAnyTiming: Boolean get() = hasWordSync || lineTimes?.any { it != null } == true
}
