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
)
