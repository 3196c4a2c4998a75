/*
 * Runs a lyric processor extension on an executor thread and waits for its result, with a time
 * limit, from a suspending caller. The worker goes through invokePluginProcessorSafely, which
 * reports anything thrown via onError and gives null. On the waiting side, timeouts and interrupts
 * cancel the task and give null, while coroutine cancellation cancels the task and is rethrown.
 */
package com.vallatia.lyricon.hyper.root.plugin

import com.vallatia.lyricon.hyper.plugin.api.LyricProcessorExtension
import com.vallatia.lyricon.hyper.plugin.api.PluginProcessingContext
import com.vallatia.lyricon.hyper.plugin.api.PluginSong
import com.vallatia.lyricon.hyper.plugin.api.PluginSongResult
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.runInterruptible

fun invokePluginProcessorSafely(
    extension: LyricProcessorExtension,
    song: PluginSong,
    context: PluginProcessingContext,
    onError: (Throwable) -> Unit
): PluginSongResult? = try {
    extension.processResult(song, context)
} catch (err: Throwable) {
    // Throwable is caught, so plugin errors also become onError plus null.
    onError(err)
    null
}

suspend fun runPluginProcessorCancellable(
    service: ExecutorService,
    extension: LyricProcessorExtension,
    song: PluginSong,
    context: PluginProcessingContext,
    timeoutMillis: Long,
    onError: (Throwable) -> Unit,
    onTimeout: () -> Unit
): PluginSongResult? {
    val task =
        try {
            service.submit<PluginSongResult?> {
                invokePluginProcessorSafely(extension, song, context, onError)
            }
        } catch (e: Exception) {
            // A refused submission returns null without calling onError.
            return null
        }

    return try {
        // Blocking wait on the worker thread, interruptible when the coroutine is cancelled
        runInterruptible { task.get(timeoutMillis, TimeUnit.MILLISECONDS) }
    } catch (cancelled: CancellationException) {
        // Interrupts the worker, then rethrows so cancellation still propagates.
        task.cancel(true)
        throw cancelled
    } catch (timeout: TimeoutException) {
        task.cancel(true)
        // With timeoutMillis 500 and an 800 ms plugin, this path yields null.
        onTimeout()
        null
    } catch (interrupted: InterruptedException) {
        task.cancel(true)
        // Restores the interrupt flag that the exception cleared.
        Thread.currentThread().interrupt()
        null
    } catch (err: ExecutionException) {
        // Reports the underlying cause, not the wrapper.
        onError(err.cause ?: err)
        null
    } catch (err: Exception) {
        onError(err)
        null
    }
}
