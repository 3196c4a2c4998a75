package com.vallatia.lyricon.hyper.common.color

/**
 * 封面主题色：原色，以及调到在浅色 / 深色背景上对比度够（≥ 3.0）的两组变体，三组一一对应。
 */
data class ThemePalette(
    val colors: List<Int>,
    val forLightBg: List<Int>,
    val forDarkBg: List<Int>,
)
