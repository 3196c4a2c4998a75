/*
 * Serializable status bar display settings with defaults; the color is an eight-digit hex string,
 * and sizes use sp and dp units.
 */
package com.vallatia.lyricon.common.config

import kotlinx.serialization.Serializable

@Serializable
data class StatusBarConfig(
    val enabled: Boolean = true,
    val textSizeSp: Float = 12f,
    val textColor: String = "#FFFFFFFF",
    val horizontalMarginDp: Int = 8,
    val verticalOffsetDp: Int = 0
)
