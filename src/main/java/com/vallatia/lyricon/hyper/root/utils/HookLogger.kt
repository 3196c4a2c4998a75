package com.vallatia.lyricon.hyper.root.utils

import android.util.Log
import java.util.concurrent.ConcurrentHashMap

/** Log facade for the hooked processes: android.util.Log under one tag prefix. */
object HookLogger {
    private const val PREFIX = "Lyricon/"
    private val lastState = ConcurrentHashMap<String, String>()

    @JvmStatic
    fun d(tag: String, msg: String) {
        Log.d(PREFIX + tag, msg)
    }

    @JvmStatic
    fun i(tag: String, msg: String) {
        Log.i(PREFIX + tag, msg)
    }

    @JvmStatic
    @JvmOverloads
    fun w(tag: String, msg: String, t: Throwable? = null) {
        Log.w(PREFIX + tag, msg, t)
    }

    @JvmStatic
    @JvmOverloads
    fun e(tag: String, msg: String, t: Throwable? = null) {
        Log.e(PREFIX + tag, msg, t)
    }

    /** Logs [message] at debug level only when [signature] differs from the last one logged under [key]. */
    @JvmStatic
    fun dState(key: String, tag: String, signature: String, message: () -> String) {
        if (lastState.put(key, signature) != signature) d(tag, message())
    }
}
