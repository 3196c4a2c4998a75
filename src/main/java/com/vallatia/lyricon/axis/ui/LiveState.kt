package com.vallatia.lyricon.axis.ui

/** 一次实时播放状态。 */
data class LiveState(
    val positionMs: Long,
    val playing: Boolean,
    val durationMs: Long = 0L,
    val hasLyric: Boolean = false,
)
