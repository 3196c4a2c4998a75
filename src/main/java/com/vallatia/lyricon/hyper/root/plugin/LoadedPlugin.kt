package com.vallatia.lyricon.hyper.root.plugin

import android.content.SharedPreferences
import com.vallatia.lyricon.hyper.plugin.api.LyricProcessorExtension

/**
 * A plugin the runtime has loaded: its id and version, its lyric processors in the order it
 * declares them, and its own preferences (if it has any).
 */
class LoadedPlugin(
    val id: String,
    val version: Long = 0L,
    val processors: List<LyricProcessorExtension>,
    val preferences: SharedPreferences? = null,
)

/** One processor of one plugin, as the registry hands it out. */
class RegisteredProcessor(
    val plugin: LoadedPlugin,
    val extension: LyricProcessorExtension,
)

/** What a processing result is cached under: the song's content and the set of plugins that ran on it. */
data class PluginProcessingRequestKey(
    val songKey: Int,
    val pluginsSignature: String,
)
