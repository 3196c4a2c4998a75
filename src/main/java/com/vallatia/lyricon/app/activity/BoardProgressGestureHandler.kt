/*
 * Lets the user drag along the progress bar. While a drag is under way, dragging is true and
 * dragFrac follows the pointer as a fraction of the bar width. seekTo is called only when the drag
 * ends, using the last fraction. A cancelled drag just clears dragging and seeks nowhere.
 */
package com.vallatia.lyricon.app.activity

import android.content.Context
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

internal class BoardProgressGestureHandler(
    private val total: Long,
    private val dragging: MutableState<Boolean>,
    private val dragFrac: MutableState<Float>,
    private val context: Context,
) : PointerInputEventHandler {

    override suspend fun PointerInputScope.invoke() {
        // A non-positive total installs no drag detector.
        if (total <= 0L) return
        // Each fraction is clamped to 0..1, so a drag past either edge still reads as 0 or 1; for
        // example, x 350 on a 300-pixel bar reads as 1.
        detectDragGestures(
            onDragStart = { startPoint ->
                dragging.value = true
                (startPoint.x / size.width).coerceIn(
                    0f,
                    1f,
                ).let { f ->
                    dragFrac.value = f
                }
            },
            onDragEnd = {
                val finalFrac = dragFrac.value
                dragging.value = false
                seekTo(total, context, finalFrac)
            },
            onDragCancel = {
                dragging.value = false
            },
            onDrag = { change, _ ->
                change.consume()
                (change.position.x / size.width).coerceIn(
                    0f,
                    1f,
                ).let { f ->
                    dragFrac.value = f
                }
            },
        )
    }
}
