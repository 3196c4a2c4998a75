/*
 * Builds the lyric typeface from preferences: a font file if it loads, else the named family, else
 * the default, then applies weight or italic. It returns the typeface together with a variation
 * string for variable fonts. Fonts loaded from files are kept per path, failed loads included.
 */
package com.vallatia.lyricon.hyper.root.utils

import android.content.SharedPreferences
import android.graphics.Typeface
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * 歌词字体：自定义字体文件（`key_hook_custom_font_path`）优先，否则系统字体族
 * （`key_hook_font_family`，如 sans-serif-medium），再按字重（`key_hook_font_weight`，100–900，
 * 0 为默认）与斜体（`key_hook_font_italic`）派生。可变字体另给 `'wght' N` 的变体设置。
 */
object FontHelper {
    private const val TAG = "FontHelper"

    class FontConfig(val typeface: Typeface?, val variationSettings: String?)

    /** 文件字体只解码一次；读不了的路径记为 null，不反复尝试。 */
    private val fileFonts = ConcurrentHashMap<String, java.util.Optional<Typeface>>()

    @JvmStatic
    fun loadFont(prefs: SharedPreferences): FontConfig {
        val path = prefs.getString("key_hook_custom_font_path", null)?.trim().orEmpty()
        val family = prefs.getString("key_hook_font_family", null)?.trim().orEmpty()
        /**
         * Weight may be stored as an Int or a String. Anything unparsable or outside 1..1000
         * becomes 0 (default), so "650" gives 650 and "1200" gives 0.
         */
        val weight = when (val w = prefs.all["key_hook_font_weight"]) {
            is Int -> w
            is String -> w.trim().toIntOrNull() ?: 0
            else -> 0
        }.let { if (it in 1..1000) it else 0 }
        val italic = prefs.getBoolean("key_hook_font_italic", false)

        /**
         * An unreadable file path falls through to the family, and a blank family falls through to
         * Typeface.DEFAULT.
         */
        val base = fromFile(path)
            ?: family.takeIf { it.isNotEmpty() }?.let { Typeface.create(it, Typeface.NORMAL) }
            ?: Typeface.DEFAULT
        val typeface = when {
            // This overload takes italic itself, so the ITALIC style branch is used only when no
            // weight is set.
            weight > 0 -> Typeface.create(base, weight, italic)
            italic -> Typeface.create(base, Typeface.ITALIC)
            else -> base
        }
        /**
         * For example, weight 650 gives "'wght' 650", which lets a variable font follow the chosen
         * weight.
         */
        return FontConfig(typeface, if (weight > 0) "'wght' $weight" else null)
    }

    private fun fromFile(path: String): Typeface? {
        if (path.isEmpty()) return null
        // ConcurrentHashMap can't hold null values, so a failed load is kept as an empty Optional
        // and the path is not read again.
        return fileFonts.getOrPut(path) {
            val loaded = runCatching { File(path).takeIf { it.isFile }?.let(Typeface::createFromFile) }
                .onFailure { HookLogger.w(TAG, "字体文件读取失败: $path ${it.message}") }
                .getOrNull()
            java.util.Optional.ofNullable(loaded)
        }.orElse(null)
    }
}
