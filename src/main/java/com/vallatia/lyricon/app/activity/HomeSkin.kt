package com.vallatia.lyricon.app.activity

import androidx.compose.ui.graphics.Color

/**
 * chipFor needs non-empty chips, since floorMod by zero throws. floorMod keeps negative hashes in
 * range: hash -7 with 3 chips picks index 2, not -1.
 */
data class HomeSkin(
    val id: Int,
    val name: String,
    val desc: String,
    val dark: Boolean,
    val bgTop: Color,
    val bgMid: Color,
    val bgBottom: Color,
    val glows: List<HomeGlow>,
    val cardBg: Color,
    val cardBorder: Color,
    val accent: Color,
    val textPrimary: Color,
    val textSecondary: Color,
    val chips: List<Color>,
    val islandBg: Color,
    val islandLyric: Color,
    /** 本套皮肤的排版方案。 */
    val layout: Int = 0,
    /** 可选的主题标识，默认为 null。 */
    val artThemeId: String? = null
) {
    /** 按 key 的哈希稳定地挑选一块配色。 */
    fun chipFor(key: String): Color =
        chips[Math.floorMod(key.hashCode(), chips.size)]

    companion object {
        /**
         * For Java (HomeSkins), which holds colours as packed Color longs: javac can't call a
         * constructor taking Color, a value class.
         */
        @JvmStatic
        fun of(
            id: Int, name: String, desc: String, dark: Boolean,
            bgTop: Long, bgMid: Long, bgBottom: Long, glows: List<HomeGlow>,
            cardBg: Long, cardBorder: Long, accent: Long, textPrimary: Long, textSecondary: Long,
            chips: LongArray, islandBg: Long, islandLyric: Long, layout: Int, artThemeId: String?,
        ) = HomeSkin(
            id, name, desc, dark, Color(bgTop.toULong()), Color(bgMid.toULong()), Color(bgBottom.toULong()), glows,
            Color(cardBg.toULong()), Color(cardBorder.toULong()), Color(accent.toULong()),
            Color(textPrimary.toULong()), Color(textSecondary.toULong()), chips.map { Color(it.toULong()) },
            Color(islandBg.toULong()), Color(islandLyric.toULong()), layout, artThemeId,
        )

        /** Color.copy(alpha = alpha) for Java, on and to packed Color longs. */
        @JvmStatic
        fun withAlpha(color: Long, alpha: Float): Long = Color(color.toULong()).copy(alpha = alpha).value.toLong()
    }
}
