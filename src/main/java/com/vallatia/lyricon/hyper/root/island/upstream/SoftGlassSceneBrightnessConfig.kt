/*
 * Reads an enable flag and a clamped brightness from stored preferences and turns them into an
 * optional soft-light override; read() builds the config and softLightOverride() consumes it.
 */
package com.vallatia.lyricon.hyper.root.island.upstream

data class SoftGlassSceneBrightnessConfig(
    val enabled: Boolean = false,
    val whiteSceneBrightness: Long = DEFAULT_BRIGHTNESS
) {
    /**
     * Returns null when no override applies; otherwise the level is clamped again, so a directly
     * constructed 80 yields 50.0.
     */
    fun softLightOverride(active: Boolean): Double? {
        if (!enabled || !active) return null
        return brightness(whiteSceneBrightness).toDouble()
    }

    companion object {
        const val ENABLED_KEY = "pref_soft_glass_scene_dim_enabled"
        const val BRIGHTNESS_KEY = "pref_soft_glass_scene_white_brightness"
        const val MIN_BRIGHTNESS = -50L
        const val MAX_BRIGHTNESS = 50L
        const val DEFAULT_BRIGHTNESS = -28L

        fun brightness(value: Long): Long = value.coerceIn(MIN_BRIGHTNESS, MAX_BRIGHTNESS)

        /**
         * Any failure while reading preferences falls back to the defaults: disabled, brightness
         * -28.
         */
        fun read(): SoftGlassSceneBrightnessConfig = runCatching {
            SoftGlassSceneBrightnessConfig(
                enabled = UpstreamConfig.getBoolean(ENABLED_KEY, false),
                whiteSceneBrightness = brightness(
                    UpstreamConfig.getInt(BRIGHTNESS_KEY, DEFAULT_BRIGHTNESS.toInt()).toLong()
                )
            )
        }.getOrElse { SoftGlassSceneBrightnessConfig() }
    }
}
