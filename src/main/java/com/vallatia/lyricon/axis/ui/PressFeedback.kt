/*
 * Handles a single gesture per call: it raises the shared pressedState, runs onPress once, then
 * suspends until the pointer lifts or cancels before lowering the flag.
 */
package com.vallatia.lyricon.axis.ui

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

/** Marks the button pressed from the first down until release or cancellation. */
internal suspend fun AwaitPointerEventScope.pressFeedback(onPress: () -> Unit, pressedState: MutableState<Boolean>) {
    // Passing false still registers the press when another handler has already consumed the down
    // event.
    awaitFirstDown(requireUnconsumed = false)
    pressedState.value = true
    onPress()
    waitForUpOrCancellation(PointerEventPass.Main)
    pressedState.value = false
}
