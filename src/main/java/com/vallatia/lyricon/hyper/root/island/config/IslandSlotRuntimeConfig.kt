package com.vallatia.lyricon.hyper.root.island.config

/**
 * What one island slot draws with, read from the module prefs each time the island is rebuilt:
 * the text size (sp) and its ratio, translation, the syllable (word-by-word) display and the font.
 * IslandContentProviderManager.buildConfig turns it into a content provider's config.
 */
data class IslandSlotRuntimeConfig(
    val textSizeSp: Float = 14f,
    val textSizeRatio: Float = 1f,
    val disableTranslation: Boolean = false,
    val syllableLineDisplay: Boolean = false,
    val syllableRelative: Boolean = false,
    val syllableHighlight: Boolean = false,
    val simulateUntimedWord: Boolean = false,
    val fontWeight: Int = 0,
    val fontItalic: Boolean = false,
    val customFontPath: String = "",
)
