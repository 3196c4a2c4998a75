/*
 * Turns frame-clock timestamps into elapsed seconds that resume where they paused.
 */
package com.vallatia.lyricon.app.compose.effect

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos

@Composable
fun rememberFrameTimeSeconds(playing: Boolean = true): () -> Float {
    var time by remember { mutableFloatStateOf(0f) }
    var startOffset by remember { mutableFloatStateOf(0f) }
    LaunchedEffect(playing) {
        if (!playing) {
            // Pausing keeps the elapsed time so the next run continues from it.
            startOffset = time
            return@LaunchedEffect
        }
        // The first frame sets the zero point.
        val startNanos = withFrameNanos { it }
        while (playing) {
            val frameNanos = withFrameNanos { it }
            time = (frameNanos - startNanos) / 1_000_000_000f + startOffset
        }
    }
    // State is read inside the lambda, so only callers that invoke it, such as a draw block, track
    // changes.
    return remember { { time } }
}
