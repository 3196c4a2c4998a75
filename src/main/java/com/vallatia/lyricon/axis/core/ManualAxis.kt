/*
 * Holds one serializable lyric timing axis for a song, with its metadata, timing offsets,
 * precision, lines and the origin it came from.
 */
package com.vallatia.lyricon.axis.core

import kotlinx.serialization.Serializable

@Serializable
data class ManualAxis(
    val schema: Int = 2,
    val songKey: String,
    val title: String,
    val artist: String,
    val durationMs: Long,
    val leadMs: Int,
    val offsetMs: Int = 0,
    val precision: Precision = Precision.CHAR, // CHAR = 逐字
    val createdAt: Long,
    val lines: List<AxisLine>,
    val origin: String = "manual",  // manual / online
    val originSource: String = "",  // 轴来源
    val originScore: Int = 0        // 在线轴匹配分
) {
    /**
     * Only an exact "manual" origin counts, so "online" or any other string gives false.
     */
    val isManual: Boolean get() = origin == ORIGIN_MANUAL

    companion object {
        const val ORIGIN_MANUAL = "manual"
        const val ORIGIN_ONLINE = "online"
    }
}
