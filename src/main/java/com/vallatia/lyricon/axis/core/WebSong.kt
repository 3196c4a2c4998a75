package com.vallatia.lyricon.axis.core

// ── 网络真源 ──────────────────────────────────────────
data class WebSong(
    val source: String, val id: String,
    val title: String, val artist: String,
    val album: String, val durationMs: Long,
)
