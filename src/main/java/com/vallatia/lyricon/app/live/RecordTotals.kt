/*
 * Aggregate listening-record totals; EMPTY is the all-zero value for when nothing is recorded.
 */
package com.vallatia.lyricon.app.live

/** 听歌记录的总量统计 */
data class RecordTotals(
    val totalCount: Long,
    val totalListenedMs: Long,
    val totalDays: Long,
    val firstAt: Long
) {
    companion object {
        val EMPTY = RecordTotals(0L, 0L, 0L, 0L)
    }
}
