/*
 * Builds the LyricViewStyle for rendering lyrics from SharedPreferences, display resources and
 * optional cover-colour sources. buildStyle reads size, font, centring, animation and effect
 * options, and picks a colour scheme in priority order: rainbow, cover colours, a stored text
 * colour, then white. Those colours feed two TextLook objects and a Highlight through the private
 * helpers. The mask argument turns on notification-only behaviour such as the secondary line.
 * readLineSwitchAnim separately maps the stored line-switch animation preference to an int, and
 * returns 0 whenever animations are disabled.
 */
package com.vallatia.lyricon.hyper.root.utils

import android.content.SharedPreferences
import android.content.res.Resources
import android.graphics.Color
import android.util.TypedValue
import androidx.core.graphics.toColorInt
import com.vallatia.lyricon.hyper.common.LyricTextColorStylePolicy
import com.vallatia.lyricon.hyper.common.SyllablePreferencePolicy
import com.vallatia.lyricon.lyric.render.view.Highlight
import com.vallatia.lyricon.lyric.render.view.LyricViewStyle
import com.vallatia.lyricon.lyric.render.view.TextLook
import com.vallatia.lyricon.lyric.render.view.WordMotion

object LyricStyleHelper {

    /**
     * colorSession defaults to the current session at call time. When artworkRequest is given, it
     * takes precedence over colorSession as the source of cover colours.
     */
    internal fun buildStyle(
        prefs: SharedPreferences,
        resources: Resources,
        mask: Int,
        colorSession: CoverColorHelper.ColorSession? = CoverColorHelper.currentSession(),
        artworkRequest: CoverColorHelper.ArtworkRequest? = null
    ): LyricViewStyle {
        val syllablePreferences = SyllablePreferencePolicy.INSTANCE.read(prefs)
        val fontSizeDevicePx = prefs.getInt("key_hook_text_size", 12).toFloat()
        val fontConfig = FontHelper.loadFont(prefs)
        val translationScaleRatio = prefs.getFloat("key_hook_text_size_ratio", 0.7f)
        // The stored size is treated as sp, so it scales with the display's font settings; the
        // secondary size is derived from this pixel value.
        val fontSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, fontSizeDevicePx, resources.displayMetrics)

        // Only mask 7 or 8 gets a visible secondary line, and only mask 7 takes the island-only
        // options below, such as lyric-only centring and right alignment.
        val isNotification = mask == 7 || mask == 8
        val isIslandStyle = mask == 7

        // Island style uses the lyric centring flag alone. Otherwise the music-info flag is read,
        // and the lyric flag is used when that key is unset.
        val defaultCenter = if (isIslandStyle) {
            prefs.getBoolean("key_hook_center_lyric", false)
        } else {
            prefs.getBoolean(
                "key_hook_center_music_info",
                prefs.getBoolean("key_hook_center_lyric", false)
            )
        }

        val colorStyle = LyricTextColorStylePolicy.read(prefs)
        val animationEnabled = prefs.getBoolean("key_hook_anim_enable", true)
        val usesCoverColor = LyricTextColorStylePolicy.usesCoverColor(colorStyle)
        val usesCoverGradient = LyricTextColorStylePolicy.usesCoverGradient(colorStyle)
        // contains is checked because getInt cannot tell an unset key from one stored as white. A
        // null here lets the colour branches fall through to the default.
        val textColor = if (
            prefs.contains("key_hook_text_color")
        ) prefs.getInt("key_hook_text_color", 0xFFFFFFFF.toInt())
        else null

        val colorStates: IntArray
        val normalText: IntArray
        val supportText: IntArray

        // normalText becomes the highlight background and supportText the foreground. colorStates
        // colours the primary text and, in notifications, the secondary text.
        when {
            LyricTextColorStylePolicy.usesRainbow(colorStyle) -> {
                // Each rainbow colour gets alpha 0xCC and has its RGB dimmed by 0.82. For example,
                // a channel of 255 becomes 209 while alpha stays 204.
                normalText = RAINBOW_COLORS.map { color ->
                    dimRgbKeepAlpha((color and 0x00FFFFFF) or (0xCC shl 24), ISLAND_UNPLAYED_DIM_FACTOR)
                }.toIntArray()
                supportText = RAINBOW_COLORS
                colorStates = RAINBOW_COLORS
            }
            usesCoverColor -> {
                val coverColors = when {
                    artworkRequest != null -> CoverColorHelper.getCachedColors(usesCoverGradient, artworkRequest)
                    colorSession != null -> CoverColorHelper.getCachedColors(usesCoverGradient, colorSession)
                    else -> null
                }
                val pair = coverColors?.first
                val gradientPair = coverColors?.second
                val textColors = pair
                val supportColors = gradientPair

                val primaryTextColor = textColors?.firstOrNull()
                val primarySupportColor = supportColors?.firstOrNull()

                when {
                    primaryTextColor != null -> {
                        // A gradient needs more than one extracted colour; with only one, the
                        // single-colour arrays are used. The background copies scale alpha by 0.7,
                        // so 255 becomes 178.
                        if (usesCoverGradient && textColors != null && textColors.size > 1) {
                            colorStates = textColors
                            normalText = textColors.map { withAlphaScale(it, 0.7f) }.toIntArray()
                            supportText = textColors
                        } else {
                            colorStates = intArrayOf(primaryTextColor)
                            normalText = intArrayOf(withAlphaScale(primaryTextColor, 0.7f))
                            supportText = intArrayOf(primaryTextColor)
                        }
                    }
                    else -> {
                        // With no cached cover colours, the text is white over a half-transparent
                        // white background (alpha 128).
                        colorStates = intArrayOf(0xFFFFFFFF.toInt())
                        normalText = intArrayOf(Color.argb(128, 255, 255, 255))
                        supportText = intArrayOf(0xFFFFFFFF.toInt())
                    }
                }
            }
            textColor != null -> {
                colorStates = intArrayOf(textColor)
                normalText = intArrayOf(withAlphaScale(textColor, 0.7f))
                supportText = intArrayOf(textColor)
            }
            else -> {
                colorStates = intArrayOf(0xFFFFFFFF.toInt())
                normalText = intArrayOf(withAlphaScale(0xFFFFFFFF.toInt(), 0.7f))
                supportText = intArrayOf(0xFFFFFFFF.toInt())
            }
        }

        // Only the primary look follows the syllable relative-progress and relative-highlight
        // settings; the secondary look gets their false defaults.
        val primaryLook = textLook(
            colorStates,
            fontSizePx,
            fontConfig,
            syllablePreferences.relativeProgress,
            syllablePreferences.relativeHighlight
        )
        // Outside notifications, the secondary line gets size 0 and a transparent colour. In
        // notifications it is the primary size times the ratio, e.g. 24 px × 0.7 = 16.8 px.
        val secondaryPx = if (isNotification) fontSizePx * translationScaleRatio else 0f
        val secondaryLook = textLook(
            if (isNotification) colorStates else intArrayOf(Color.TRANSPARENT),
            secondaryPx,
            fontConfig
        )
        val highlight = Highlight(/* background = */ normalText, /* foreground = */ supportText)
        val displayLines = syllablePreferences.lineDisplay

        // Each motion and effect option below is forced off, or to 0, when the master animation
        // switch is off.
        val wordMotionEnabled = animationEnabled && prefs.getBoolean(
            "key_hook_word_motion_enabled",
            false
        )
        val rightAlign = isIslandStyle && prefs.getBoolean(
            "key_hook_right_lyric",
            false
        )

        // Mirroring also requires the next-lyric-line option to be off.
        val islandMirror = animationEnabled
                && !prefs.getBoolean("key_hook_next_lyric_line", false)
                && prefs.getBoolean("island_lyric_mirror", false)

        val vocalEffectRawId = if (animationEnabled) prefs.getInt(
            "island_lyric_effect", 0
        ) else 0
        // 特效 id 26 按无特效（0）处理
        val vocalEffectId = if (vocalEffectRawId == 26) {
            0
        } else {
            vocalEffectRawId
        }
        val beatPulseEnabled = animationEnabled && prefs.getBoolean(
            "island_lyric_emphasis",
            false
        )
        // The effect colour uses only the stored text colour, or white, whatever rainbow or cover
        // colours are in use.
        val decorationColorArgb = textColor ?: 0xFFFFFFFF.toInt()

        return LyricViewStyle(
            primary = primaryLook,
            secondary = secondaryLook,
            highlight = highlight,
            gradient = false,
            wordMotion = WordMotion(/* enabled = */ wordMotionEnabled),
            lineDisplay = displayLines,
            transitionConfig = null,
            centerIfPossible = defaultCenter,
            rightIfPossible = rightAlign,
            mirror = islandMirror,
            lyricEffect = vocalEffectId,
            effectSolidColor = decorationColorArgb,
            emphasisGlow = beatPulseEnabled
        )
    }

    /** TextLook with the shadow at its defaults (the Java class takes them through its default mask). */
    private fun textLook(
        colors: IntArray,
        size: Float,
        font: FontHelper.FontConfig,
        relativeProgress: Boolean = false,
        relativeHighlight: Boolean = false
    ): TextLook = TextLook(
        colors, size, font.typeface, font.variationSettings, relativeProgress, relativeHighlight,
        0f, 0f, 0f, 0, SHADOW_DEFAULTS_MASK, null
    )

    /** Mask bits 64..512 of TextLook's default constructor: shadow radius, dx, dy and colour. */
    private const val SHADOW_DEFAULTS_MASK = 64 or 128 or 256 or 512

    /**
     * Sixteen fixed colours, used as they are for played text and dimmed for unplayed text in
     * rainbow mode.
     */
    private val RAINBOW_COLORS = intArrayOf(
        "#FF6B6B".toColorInt(), "#FF8787".toColorInt(),
        "#FFA94D".toColorInt(), "#FFC078".toColorInt(),
        "#FFE066".toColorInt(), "#FFEC99".toColorInt(),
        "#C0EB75".toColorInt(), "#69DB7C".toColorInt(),
        "#38D9A9".toColorInt(), "#66D9E8".toColorInt(),
        "#74C0FC".toColorInt(), "#4DABF7".toColorInt(),
        "#9775FA".toColorInt(), "#B197FC".toColorInt(),
        "#DA77F2".toColorInt(), "#F783AC".toColorInt()
    )

    /**
     * Reads the raw stored value through prefs.all because the key may hold an Int or a String. An
     * Int is returned unchanged, and an unset key gives 1.
     */
    fun readLineSwitchAnim(prefs: SharedPreferences): Int {
        if (!prefs.getBoolean(
                "key_hook_anim_enable",
                true
            )
        ) return 0
        return when (val stored = prefs.all["key_hook_line_switch_anim"]) {
            is Int -> stored
            // 字符串 "none" 映射为无动画，其他字符串/无值走默认动画。
            is String -> if (stored == "none") 0 else 1
            else -> 1
        }
    }

    /**
     * Scales each RGB channel by factor, truncates and clamps to 0..255, and keeps alpha
     * unchanged.
     */
    private fun dimRgbKeepAlpha(color: Int, factor: Float): Int {
        val a = Color.alpha(color)
        val r = Color.red(color)
        val g = Color.green(color)
        val b = Color.blue(color)
        return Color.argb(
            a,
            (r * factor).toInt().coerceIn(0, 255),
            (g * factor).toInt().coerceIn(0, 255),
            (b * factor).toInt().coerceIn(0, 255)
        )
    }

    /**
     * Scales only alpha, truncating, so alpha 255 at 0.7 gives 178; RGB stays the same.
     */
    private fun withAlphaScale(color: Int, factor: Float): Int {
        return Color.argb(
            (Color.alpha(color) * factor).toInt().coerceIn(0, 255),
            Color.red(color),
            Color.green(color),
            Color.blue(color)
        )
    }

    private const val ISLAND_UNPLAYED_DIM_FACTOR = 0.82f
}
