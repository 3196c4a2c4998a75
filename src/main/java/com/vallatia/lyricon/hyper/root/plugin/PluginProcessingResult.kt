/*
 * Holds one plugin song result for passing around inside this package.
 */
package com.vallatia.lyricon.hyper.root.plugin

import com.vallatia.lyricon.hyper.plugin.api.PluginSongResult

internal data class PluginProcessingResult(
    val result: PluginSongResult,
)
