package com.vallatia.lyricon.lyric.render.yoyo

/** Tempo of a line-switch preset: each animation's base duration is multiplied by [factor]. */
enum class AnimSpeed(val factor: Float) {
    Slow(1.5f),
    Normal(1f),
    Fast(0.6f);

    fun scale(baseMs: Long): Long = (baseMs * factor).toLong().coerceAtLeast(1L)
}
