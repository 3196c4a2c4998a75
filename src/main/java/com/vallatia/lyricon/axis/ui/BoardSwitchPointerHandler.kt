package com.vallatia.lyricon.axis.ui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * Captures checked at construction, so a tap toggles a stale value unless recreated whenever
 * checked changes.
 */
internal class BoardSwitchPointerHandler(
    private val onCheckedChange: (Boolean) -> Unit,
    private val checked: Boolean,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        detectTapGestures(onTap = { onCheckedChange(!checked) })
    }
}
