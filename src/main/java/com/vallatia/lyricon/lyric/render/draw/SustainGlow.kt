package com.vallatia.lyricon.lyric.render.draw

/**
 * A glow over the sung span [x0, x1] (line-local px) of a held word: stroke radius, alpha 0..255
 * and strength 0..1. LyricCanvasPainter.drawGlow paints it over the lit text.
 */
data class SustainGlow(
    val x0: Float,
    val x1: Float,
    val radius: Float,
    val alpha: Int,
    val strength: Float,
)
