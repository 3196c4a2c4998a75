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
}
