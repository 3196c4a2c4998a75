/*
 * Turns a long press on a Store row into a call to a plain callback through Compose tap detection.
 */
package com.vallatia.lyricon.app.store

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

/** Runs [onLongPress] when a Store row is long-pressed. */
internal class StoreRowLongPressHandler(
    private val onLongPress: () -> Unit,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // The invoker gets onLongPress through its action property before detectTapGestures starts
        // listening for presses.
        detectTapGestures(onLongPress = StoreRowInvoker().also { it.action = onLongPress })
    }
}
