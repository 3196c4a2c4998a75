/*
 * Turns the material and blur preferences into one Material and one BlurConfig per island form,
 * cached in two maps that reload fills and materialFor and blurFor read. reload reads the big form
 * first, because forms that follow it copy its result. Before reload runs, or for a missing form,
 * the getters return the default material and an inactive blur with the default radius and colour.
 */
package com.vallatia.lyricon.hyper.root.island.effects.blur

import android.content.SharedPreferences
import android.graphics.Color
import org.json.JSONObject

/**
 * Reads the island background settings of the app's material page for each island form (small,
 * big, expanded): the master switch `pref_island_material_enabled`, the blur switch, radius and
 * tint (`pref_island_blur_<form>_enabled/_radius/_color`), and the material JSON
 * (`pref_island_material_<form>_config`: "type" default|soft, "radius", "color", "reflection",
 * "highlight" and the soft-glass fields). Small and expanded follow the big island's material
 * while `pref_island_material_<form>_follow_big` is on.
 */
class IslandMaterialConfigReader {

    /** One form's material: its type and its JSON (empty when none is stored). */
    class Material(val type: MaterialType, val json: JSONObject)

    private val materials = HashMap<IslandType, Material>()
    private val blurs = HashMap<IslandType, BlurConfig>()

    fun reload(prefs: SharedPreferences) {
        val enabled = prefs.getBoolean("pref_island_material_enabled", false)
        /**
         * runCatching covers a value stored under another type, where SharedPreferences.getInt
         * throws ClassCastException; in that case the fallback is 0.
         */
        val globalType = runCatching { prefs.getInt("pref_island_material_type", 0) }.getOrDefault(0)
        val big = read(prefs, IslandType.BIG, enabled, globalType)
        materials[IslandType.BIG] = big.first
        blurs[IslandType.BIG] = big.second
        for (type in listOf(IslandType.SMALL, IslandType.EXPAND)) {
            val form = form(type)
            if (prefs.getBoolean("pref_island_material_${form}_follow_big", true)) {
                materials[type] = big.first
                val own = prefs.getBoolean("pref_island_blur_${form}_enabled", true)
                // A following form shares the big form's material and blur settings, but its blur
                // is on only when the big blur is active and its own switch, which defaults to on,
                // is also set.
                blurs[type] = big.second.let { BlurConfig(it.isActive && own, it.radius, it.blendColor, it.materialType, it.reflectionStrength, it.highlight) }
            } else {
                val r = read(prefs, type, enabled, globalType)
                materials[type] = r.first
                blurs[type] = r.second
            }
        }
    }

    fun materialFor(type: IslandType): Material = materials[type] ?: Material(MaterialType.DEFAULT, JSONObject())

    fun blurFor(type: IslandType): BlurConfig =
        blurs[type] ?: BlurConfig(false, DEFAULT_RADIUS, DEFAULT_COLOR, MaterialType.DEFAULT, 0, true)

    private fun read(prefs: SharedPreferences, type: IslandType, enabled: Boolean, globalType: Int): Pair<Material, BlurConfig> {
        val form = form(type)
        // A missing or malformed JSON string, including the empty default, yields an empty object,
        // so every field falls back to the prefs or the defaults.
        val json = runCatching { JSONObject(prefs.getString("pref_island_material_${form}_config", "").orEmpty()) }
            .getOrNull() ?: JSONObject()
        val materialType = if (json.has("type")) MaterialType.fromValue(json.get("type")) else MaterialType.fromValue(globalType)
        // A radius in the JSON takes precedence over the pref; the result is clamped later, so 400
        // becomes 250.
        val radius = json.optInt("radius", runCatching { prefs.getInt("pref_island_blur_${form}_radius", DEFAULT_RADIUS) }.getOrDefault(DEFAULT_RADIUS))
        val color = if (json.has("color")) parseColor(json.get("color")) else
            runCatching { prefs.getInt("pref_island_blur_${form}_color", DEFAULT_COLOR) }.getOrDefault(DEFAULT_COLOR)
        // The master switch gates every form, and the form's own blur switch defaults to on only
        // for the big island.
        val active = enabled && prefs.getBoolean("pref_island_blur_${form}_enabled", type == IslandType.BIG)
        val blur = BlurConfig(active, radius.coerceIn(0, 250), color, materialType, json.optInt("reflection", 0), json.optBoolean("highlight", true))
        return Material(materialType, json) to blur
    }

    /**
     * Numbers are taken as colour ints, strings go through Color.parseColor, and a string that
     * cannot be parsed gives DEFAULT_COLOR.
     */
    private fun parseColor(value: Any): Int = when (value) {
        is Number -> value.toInt()
        else -> runCatching { Color.parseColor(value.toString()) }.getOrDefault(DEFAULT_COLOR)
    }

    private fun form(type: IslandType) = when (type) {
        IslandType.SMALL -> "small"
        IslandType.BIG -> "big"
        IslandType.EXPAND -> "expand"
    }

    companion object {
        const val DEFAULT_RADIUS = 60
        const val DEFAULT_COLOR = 0x66000000
    }
}
