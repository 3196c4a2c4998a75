package com.vallatia.lyricon.hyper.root.island.upstream

import android.os.Handler
import android.os.HandlerThread

/**
 * The one worker thread that the refraction captures share (screen captures and the bitmap work
 * after them stay off the main thread). Started on the first [acquire].
 */
object GlassCaptureManager {
    @Volatile
    private var handler: Handler? = null

    @Synchronized
    fun acquire(): Handler {
        handler?.let { return it }
        val thread = HandlerThread("lyricon-glass-capture").apply { start() }
        return Handler(thread.looper).also { handler = it }
    }
}
