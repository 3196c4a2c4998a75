/*
 * Top-level serializable settings grouping island and status bar sections, with defaults so
 * partially specified input still decodes.
 */
package com.vallatia.lyricon.common.config

import kotlinx.serialization.Serializable

@Serializable
data class LyriconConfig(
    val island: IslandConfig = IslandConfig(),
    val statusBar: StatusBarConfig = StatusBarConfig(),
    val debugLog: Boolean = false,
    val infoLog: Boolean = false
)
