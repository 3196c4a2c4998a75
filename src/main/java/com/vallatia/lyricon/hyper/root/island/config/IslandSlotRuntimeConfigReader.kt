package com.vallatia.lyricon.hyper.root.island.config

import android.content.SharedPreferences

/**
 * Reads [IslandSlotRuntimeConfig] from the module prefs (the keys of the app's MasterPrefs).
 */
object IslandSlotRuntimeConfigReader {
    const val KEY_TEXT_SIZE = "island_text_size"
    const val KEY_TEXT_SIZE_RATIO_PCT = "island_text_size_ratio_pct"
    const val KEY_DISABLE_TRANSLATION = "key_hook_disable_translation"
    const val KEY_SYLLABLE_LINE_DISPLAY = "key_hook_syllable_line_display"
    const val KEY_SYLLABLE_RELATIVE = "key_hook_syllable_relative"
    const val KEY_SYLLABLE_HIGHLIGHT = "key_hook_syllable_highlight"
    const val KEY_SIMULATE_UNTIMED_WORD = "key_hook_simulate_untimed_word"
    const val KEY_FONT_WEIGHT = "key_hook_font_weight"
    const val KEY_FONT_ITALIC = "key_hook_font_italic"
    const val KEY_CUSTOM_FONT_PATH = "key_hook_custom_font_path"

    /** No prefs (the module prefs not yet loaded) gives the defaults. */
    @JvmStatic
    fun fromPrefs(prefs: SharedPreferences?): IslandSlotRuntimeConfig {
        val d = IslandSlotRuntimeConfig()
        if (prefs == null) return d
        return IslandSlotRuntimeConfig(
            textSizeSp = runCatching { prefs.getInt(KEY_TEXT_SIZE, d.textSizeSp.toInt()).toFloat() }
                .getOrElse { prefs.getFloat(KEY_TEXT_SIZE, d.textSizeSp) },
            textSizeRatio = prefs.getInt(KEY_TEXT_SIZE_RATIO_PCT, 100).coerceIn(30, 300) / 100f,
            disableTranslation = prefs.getBoolean(KEY_DISABLE_TRANSLATION, d.disableTranslation),
            syllableLineDisplay = prefs.getBoolean(KEY_SYLLABLE_LINE_DISPLAY, d.syllableLineDisplay),
            syllableRelative = prefs.getBoolean(KEY_SYLLABLE_RELATIVE, d.syllableRelative),
            syllableHighlight = prefs.getBoolean(KEY_SYLLABLE_HIGHLIGHT, d.syllableHighlight),
            simulateUntimedWord = prefs.getBoolean(KEY_SIMULATE_UNTIMED_WORD, d.simulateUntimedWord),
            fontWeight = prefs.getInt(KEY_FONT_WEIGHT, d.fontWeight),
            fontItalic = prefs.getBoolean(KEY_FONT_ITALIC, d.fontItalic),
            customFontPath = prefs.getString(KEY_CUSTOM_FONT_PATH, null).orEmpty(),
        )
    }

    /**
     * The config a slot uses while [packageName] plays. The prefs hold no per-app settings, so it
     * is [config] itself; the package is the place for them.
     */
    @JvmStatic
    fun read(packageName: String?, config: IslandSlotRuntimeConfig): IslandSlotRuntimeConfig = config
}
