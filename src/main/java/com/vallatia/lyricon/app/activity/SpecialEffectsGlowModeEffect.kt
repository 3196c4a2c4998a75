/*
 * Opens the glow color dialog only when the glow color mode changes to 1, then stores the current
 * mode for the next comparison.
 */
package com.vallatia.lyricon.app.activity

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

/**
 * 发光颜色模式切换到 1 时弹出颜色对话框，并记录本次模式。
 */
internal fun specialEffectsGlowModeEffect(
    currentGlowColorMode: MutableIntState,
    previousGlowColorMode: MutableIntState,
    showGlowColorDialog: MutableState<Boolean>
) {
    val mode = currentGlowColorMode.intValue
    // Staying at 1 across calls does not reopen the dialog, but going from 0 to 1 does.
    if (mode == 1 && previousGlowColorMode.intValue != 1) {
        showGlowColorDialog.value = true
    }
    previousGlowColorMode.intValue = mode
}
