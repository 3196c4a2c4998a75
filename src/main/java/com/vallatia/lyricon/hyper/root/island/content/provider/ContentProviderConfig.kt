/*
 * Immutable value holder for text rendering settings: size, width limit, display toggles, progress
 * options, colors, font choices and custom side texts, with copy and equality generated by the
 * data class.
 */
package com.vallatia.lyricon.hyper.root.island.content.provider

/**
 * Only textSize must be supplied; every other setting has a default, so callers set just what they
 * change.
 */
data class ContentProviderConfig(
    val textSize: Float,
    val maxWidthPx: Int = 0,
    val displayTranslation: Boolean = true,
    val displayRoma: Boolean = true,
    val enableRelativeProgress: Boolean = false,
    val enableRelativeProgressHighlight: Boolean = false,
    val simulateUntimedWord: Boolean = false,
    val primaryColor: Int = 0xFFFFFFFF.toInt(),
    val secondaryColor: Int = 0xFF888888.toInt(),
    val fontWeight: Int = 0,
    val fontItalic: Boolean = false,
    val customFontPath: String = "",
    val rightCustomText: String = "",
    val leftCustomText: String = "",
    val typefaceBold: Boolean = false,
    val typefaceItalic: Boolean = false,
)
