/*
 * Wraps tap detection for a switch: each tap reports the negation of the checked value captured at
 * construction, so it reflects the current state only if rebuilt.
 */
package com.vallatia.lyricon.app.activity

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * ArtSwitch 的点击手势：点按时以取反后的选中状态回调 [onCheckedChange]。
 */
internal class ArtSwitchPointerHandler(
    private val onCheckedChange: (Boolean) -> Unit,
    private val checked: Boolean,
) : PointerInputEventHandler {

    override suspend fun PointerInputScope.invoke() {
        // detectTapGestures keeps suspending for the pointer scope's lifetime, calling onTap once
        // per completed tap.
        detectTapGestures(onTap = { onCheckedChange(!checked) })
    }
}
