/*
 * Sends a plugin's debug, info, warn and error calls to HookLogger, using the plugin id as the
 * tag. withTag hands off to TaggedRuntimePluginLogger, which keeps the id as a prefix.
 */
package com.vallatia.lyricon.hyper.root.plugin

import com.vallatia.lyricon.hyper.plugin.api.PluginLogger
import com.vallatia.lyricon.hyper.root.utils.HookLogger

internal class RuntimePluginLogger(private val pluginId: String) : PluginLogger {

    private val tag: String
        get() = pluginId

    override fun debug(message: String) {
        HookLogger.d(tag, message)
    }

    override fun info(message: String) {
        HookLogger.i(tag, message)
    }

    override fun warn(message: String, t: Throwable?) {
        if (t == null) HookLogger.w(tag, message) else HookLogger.w(tag, message, t)
    }

    override fun error(message: String, t: Throwable?) {
        if (t == null) HookLogger.e(tag, message) else HookLogger.e(tag, message, t)
    }

    /**
     * The new logger is built from pluginId, so withTag("net") on plugin "p" logs as "p/net".
     */
    override fun withTag(tag: String): PluginLogger = TaggedRuntimePluginLogger(pluginId, tag)
}
