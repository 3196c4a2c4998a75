package com.vallatia.lyricon.common.config

import kotlinx.serialization.Serializable

/**
 * 灵动岛配置
 */
@Serializable
data class IslandConfig(
    val enabled: Boolean = true,
    val dynamicMode: Boolean = true,
    val textSizeSp: Float = 14f,
    val textColor: String = "#FFFFFFFF",
    val maxWidthDp: Int = 300,
    val spectrumLinkWidthEnabled: Boolean = true,
    val spectrumVisibleMarginDp: Int = 22,
    val spectrumHiddenMarginDp: Int = 4,
    val progressBarEnabled: Boolean = true,
    val outerGlowEnabled: Boolean = true,
    val coverEnabled: Boolean = true,
)
