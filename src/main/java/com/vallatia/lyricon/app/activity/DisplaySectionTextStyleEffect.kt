/*
 * Opens the custom color dialog only when the text style changes to 5, then records the current
 * style for the next comparison.
 */
package com.vallatia.lyricon.app.activity

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

/**
 * 文本样式切换到 5 时弹出自定义颜色对话框，并记录本次样式。
 */
internal fun displaySectionTextStyleEffect(
    currentTextStyle: MutableIntState,
    previousTextStyle: MutableIntState,
    showCustomColorDialog: MutableState<Boolean>
) {
    val style = currentTextStyle.intValue
    // For example, previous 3 and current 5 opens the dialog, but a repeat call with both at 5
    // does not.
    if (style == 5 && previousTextStyle.intValue != 5) {
        showCustomColorDialog.value = true
    }
    previousTextStyle.intValue = style
}
