/*
 * Sorts candidates by how far their duration is from state.durationMs, so 198000 comes before
 * 203000 for 200000. If the state's duration is not positive, the raw durations are compared
 * instead.
 */
package com.vallatia.lyricon.axis.ui

/** 按「与当前歌时长」距离升序（时长未知则按绝对时长）。 */
internal class DurationDistanceComparator(private val state: AxisState) : Comparator<Candidate> {
    override fun compare(a: Candidate, b: Candidate): Int {
        val da = if (state.durationMs > 0) kotlin.math.abs(a.durationMs - state.durationMs) else a.durationMs
        val db = if (state.durationMs > 0) kotlin.math.abs(b.durationMs - state.durationMs) else b.durationMs
        return da.compareTo(db)
    }
}
