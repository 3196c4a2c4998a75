package com.vallatia.lyricon.app.activity

import androidx.compose.ui.graphics.Color

/**
 * Art 主题配色。
 */
data class ArtPalette(
    val cardBg: Color,
    val cardBgAlpha: Float,
    val cardBorder: Color,
    val cardBorderAlpha: Float,
    /** 强调色 */
    val accent: Color,
    /** 主文字 */
    val textPrimary: Color,
    /** 次文字 */
    val textSecondary: Color,
    /** 灵动岛底色 */
    val islandBg: Color,
    /** 灵动岛歌词文字 */
    val islandLyric: Color,
) {
    companion object {
        /** For Java (ArtThemeLoader), which holds packed Color longs: javac can't call a constructor taking Color. */
        @JvmStatic
        fun of(
            cardBg: Long, cardBgAlpha: Float, cardBorder: Long, cardBorderAlpha: Float, accent: Long,
            textPrimary: Long, textSecondary: Long, islandBg: Long, islandLyric: Long,
        ) = ArtPalette(
            Color(cardBg.toULong()), cardBgAlpha, Color(cardBorder.toULong()), cardBorderAlpha, Color(accent.toULong()),
            Color(textPrimary.toULong()), Color(textSecondary.toULong()), Color(islandBg.toULong()), Color(islandLyric.toULong()),
        )
    }
}
