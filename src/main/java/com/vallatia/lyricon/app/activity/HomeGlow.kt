package com.vallatia.lyricon.app.activity

import androidx.compose.ui.graphics.Color

/**
 * Glow entry held in HomeSkin.glows; as a data class, equality compares all four fields.
 */
data class HomeGlow(
    val color: Color,
    val cx: Float,
    val cy: Float,
    val radiusRatio: Float
) {
    companion object {
        /** For Java (HomeSkins): javac can't call a constructor taking Color, a value class. */
        @JvmStatic
        fun of(color: Long, cx: Float, cy: Float, radiusRatio: Float) =
            HomeGlow(Color(color.toULong()), cx, cy, radiusRatio)
    }
}
