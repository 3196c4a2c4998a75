package com.vallatia.lyricon.axis.ui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.geometry.Offset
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
        detectTapGestures(onTap = BoardSwitchAction().also { it.enabled = checked; it.callback = onCheckedChange })
    }

    companion object {
        /** The tap's body ([BoardSwitchAction] calls it with the tap's [Offset]): the switch asks for the other state. */
        @JvmStatic
        fun toggleChecked(onCheckedChange: (Boolean) -> Unit, checked: Boolean, at: Any?) = onCheckedChange(!checked)
    }
}
