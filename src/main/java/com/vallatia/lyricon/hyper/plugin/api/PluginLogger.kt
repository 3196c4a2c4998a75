package com.vallatia.lyricon.hyper.plugin.api

/** The log a plugin writes to; the host tags every entry with the plugin id (and [withTag]'s component). */
interface PluginLogger {
    fun debug(message: String)
    fun info(message: String)
    fun warn(message: String, t: Throwable?)
    fun error(message: String, t: Throwable?)

    /** A logger for one component of the plugin: entries go under "pluginId/tag". */
    fun withTag(tag: String): PluginLogger
}
