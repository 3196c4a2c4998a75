/*
 * Logs for one part of a plugin under a combined tag that is fixed when the logger is built. Each
 * level goes to HookLogger, and a Throwable is passed on only when one is given.
 */
package com.vallatia.lyricon.hyper.root.plugin

import com.vallatia.lyricon.hyper.plugin.api.PluginLogger
import com.vallatia.lyricon.hyper.root.utils.HookLogger

internal class TaggedRuntimePluginLogger(
    private val pluginId: String,
    private val componentTag: String
) : PluginLogger {

    /**
     * Built once; for example, pluginId "p" and componentTag "ui" give "p/ui".
     */
    private val logTag: String = "$pluginId/$componentTag"

    override fun debug(message: String) {
        HookLogger.d(logTag, message)
    }

    override fun info(message: String) {
        HookLogger.i(logTag, message)
    }

    override fun warn(message: String, t: Throwable?) {
        if (t == null) HookLogger.w(logTag, message) else HookLogger.w(logTag, message, t)
    }

    override fun error(message: String, t: Throwable?) {
        if (t == null) HookLogger.e(logTag, message) else HookLogger.e(logTag, message, t)
    }

    /**
     * Tags nest by appending, and this logger is left unchanged: withTag("list") on "p/ui" returns
     * a new logger tagged "p/ui/list".
     */
    override fun withTag(tag: String): PluginLogger =
        TaggedRuntimePluginLogger(pluginId, "$componentTag/$tag")
}
