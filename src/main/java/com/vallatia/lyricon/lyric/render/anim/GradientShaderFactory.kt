package com.vallatia.lyricon.lyric.render.anim

import android.graphics.LinearGradient
import android.graphics.Shader

/** Horizontal palette gradients for the lyric painters. */
object GradientShaderFactory {
    /**
     * A left-to-right gradient from x0 to x1 through [colors], clamped outside. One colour gives a
     * flat gradient of that colour (LinearGradient needs two).
     */
    fun create(x0: Float, x1: Float, colors: IntArray): LinearGradient {
        val stops = when (colors.size) {
            0 -> intArrayOf(0xFFFFFFFF.toInt(), 0xFFFFFFFF.toInt())
            1 -> intArrayOf(colors[0], colors[0])
            else -> colors
        }
        // A zero-width span would make a degenerate shader; keep it at least 1 px wide.
        val end = if (x1 - x0 < 1f) x0 + 1f else x1
        return LinearGradient(x0, 0f, end, 0f, stops, null, Shader.TileMode.CLAMP)
    }
}
