/*
 * Sends module log messages to logcat under a "Lyricon/" tag prefix, and also to the module log
 * once init has stored the module. Until init runs, messages reach only logcat. Debug and info are
 * gated on flags read from the current config on every call. Warning and error skip that check.
 */
package com.vallatia.lyricon.common.log

import android.util.Log
import com.vallatia.lyricon.common.config.ConfigCenter
import io.github.libxposed.api.XposedModule

/**
 * 模块日志：init 之后同时写入框架的模块日志（LSPosed 日志页可见）与 logcat。
 * debug 仅在配置 debugLog 打开时输出，info 在 infoLog 或 debugLog 打开时输出；warning / error 总是输出。
 */
object YLog {
    private const val PREFIX = "Lyricon/"

    /**
     * Volatile so that a module stored by init on one thread is seen by log calls made on other
     * threads.
     */
    @Volatile
    private var module: XposedModule? = null

    fun init(module: XposedModule) {
        this.module = module
    }

    /**
     * If reading ConfigCenter throws, runCatching turns the failure into null, which keeps debug
     * and info silent.
     */
    private fun config() = runCatching { ConfigCenter.currentConfig }.getOrNull()

    fun debug(tag: String, msg: String) {
        if (config()?.debugLog != true) return
        Log.d(PREFIX + tag, msg)
        module?.log("D/$tag: $msg")
    }

    fun info(tag: String, msg: String) {
        val c = config()
        // Info passes when either flag is true. A null config fails both checks, so the message is
        // dropped.
        if (c?.infoLog != true && c?.debugLog != true) return
        Log.i(PREFIX + tag, msg)
        module?.log("I/$tag: $msg")
    }

    fun warning(tag: String, msg: String) {
        Log.w(PREFIX + tag, msg)
        module?.log("W/$tag: $msg")
    }

    @JvmOverloads
    fun error(tag: String, msg: String, t: Throwable? = null) {
        Log.e(PREFIX + tag, msg, t)
        val m = module ?: return
        // The throwable is forwarded only when present, which picks the matching log overload.
        if (t != null) m.log("E/$tag: $msg", t) else m.log("E/$tag: $msg")
    }
}
