package com.vallatia.lyricon.hyper.plugin.api

import android.content.SharedPreferences

/**
 * What a processor gets besides the song: its plugin's id, a logger tagged with it, the media
 * playing (if known) and the plugin's own preferences (if it has any).
 */
class PluginProcessingContext(
    val pluginId: String,
    val logger: PluginLogger,
    val media: PluginMediaInfo?,
    val preferences: SharedPreferences?,
)
