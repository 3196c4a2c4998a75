/*
 * Turns a tap on the progress bar into a seek. The tap's x position divided by the bar width gives
 * a fraction, which is stored in dragFrac and passed to seekTo with total and context.
 */
package com.vallatia.lyricon.app.activity

import android.content.Context
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

internal class BoardProgressDragHandler(
    private val total: Long,
    private val dragFrac: MutableState<Float>,
    private val context: Context,
) : PointerInputEventHandler {

    override suspend fun PointerInputScope.invoke() {
        // With no positive total there is nothing to seek, so no tap listener is installed.
        if (total <= 0L) return
        // A tap seeks to the tapped fraction of the bar width.
        detectTapGestures(onTap = {
            (it.x / size.width).coerceIn(0f, 1f)
                .let { f ->
                    dragFrac.value = f
                    seekTo(total, context, f)
                }
        })
    }
}
