package com.vallatia.lyricon.hyper.root.island.effects.blur.softglass

import android.graphics.Color
import com.vallatia.lyricon.hyper.root.island.effects.blur.IslandMaterialConfigReader
import org.json.JSONObject

/**
 * What MIUI's soft glass is set up with: the blur radius and the two blend colours (a light and a
 * dark tint, MiBlurCompat's blend list) with their blend modes. Read from the big island's
 * material JSON ("softRadius", "softLightColor", "softDarkColor", "softLightMode", "softDarkMode"),
 * the fields of [root] winning over the stored material's.
 */
data class SoftGlassConfig(
    val radius: Int = 80,
    val lightColor: Int = 0x33FFFFFF,
    val darkColor: Int = 0x4D000000,
    val lightMode: Int = 106,
    val darkMode: Int = 3,
) {
    val blendColors: IntArray get() = intArrayOf(lightColor, darkColor)
    val blendModes: IntArray get() = intArrayOf(lightMode, darkMode)

    companion object {
        @JvmStatic
        fun fromMaterial(root: JSONObject, base: IslandMaterialConfigReader.Material): SoftGlassConfig {
            val d = SoftGlassConfig()
            fun pick(key: String): Any? = when {
                root.has(key) -> root.get(key)
                base.json.has(key) -> base.json.get(key)
                else -> null
            }
            fun color(key: String, def: Int): Int = when (val v = pick(key)) {
                is Number -> v.toInt()
                is String -> runCatching { Color.parseColor(v) }.getOrDefault(def)
                else -> def
            }
            fun int(key: String, def: Int): Int = (pick(key) as? Number)?.toInt() ?: def
            return SoftGlassConfig(
                radius = int("softRadius", d.radius).coerceIn(0, 250),
                lightColor = color("softLightColor", d.lightColor),
                darkColor = color("softDarkColor", d.darkColor),
                lightMode = int("softLightMode", d.lightMode),
                darkMode = int("softDarkMode", d.darkMode),
            )
        }
    }
}
