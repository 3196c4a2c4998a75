/*
 * Maps the stored text color preference to one of four style codes, and answers which rendering
 * features a code needs. read accepts an integer or a string that is either a style name or a
 * number. Example: " Cover_Gradient " is trimmed and lowercased to "cover_gradient", which gives
 * 3. The string "7" parses to 7, which is outside 0..3 and so gives STYLE_SOLID.
 */
package com.vallatia.lyricon.hyper.common

import android.content.SharedPreferences

/**
 * 歌词字色方案：纯色（自定义颜色或白色）、彩虹、封面取色、封面渐变。
 *
 * 存在键 `key_hook_text_color_style`（整数，或方案名字符串）；没有这个键时按旧开关
 * `key_hook_rainbow_enabled` 判断是否彩虹。
 */
object LyricTextColorStylePolicy {
    const val KEY = "key_hook_text_color_style"
    const val LEGACY_RAINBOW_KEY = "key_hook_rainbow_enabled"

    const val STYLE_SOLID = 0
    const val STYLE_RAINBOW = 1
    const val STYLE_COVER = 2
    const val STYLE_COVER_GRADIENT = 3

    private val NAMES = mapOf(
        "solid" to STYLE_SOLID, "custom" to STYLE_SOLID,
        "rainbow" to STYLE_RAINBOW,
        "cover" to STYLE_COVER,
        "cover_gradient" to STYLE_COVER_GRADIENT,
    )

    @JvmStatic
    fun read(prefs: SharedPreferences): Int {
        // Reading through prefs.all instead of getInt means a String value does not throw
        // ClassCastException.
        val style = when (val stored = prefs.all[KEY]) {
            is Int -> stored
            is String -> NAMES[stored.trim().lowercase()] ?: stored.trim().toIntOrNull()
            else -> null
        }
        if (style != null) return if (style in STYLE_SOLID..STYLE_COVER_GRADIENT) style else STYLE_SOLID
        // The legacy rainbow boolean is read only when KEY is absent, holds another type, or holds
        // a string that is neither a known name nor a number.
        return if (prefs.getBoolean(LEGACY_RAINBOW_KEY, false)) STYLE_RAINBOW else STYLE_SOLID
    }

    @JvmStatic
    fun usesRainbow(style: Int): Boolean = style == STYLE_RAINBOW

    @JvmStatic
    fun usesCoverColor(style: Int): Boolean = style == STYLE_COVER || style == STYLE_COVER_GRADIENT

    @JvmStatic
    fun usesCoverGradient(style: Int): Boolean = style == STYLE_COVER_GRADIENT
}
