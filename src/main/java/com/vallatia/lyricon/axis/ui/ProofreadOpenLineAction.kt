package com.vallatia.lyricon.axis.ui

import androidx.compose.runtime.MutableState

/**
 * isOpen is fixed at construction, so a new instance is needed whenever the open line changes.
 */
internal class ProofreadOpenLineAction(
    private val isOpen: Boolean,
    private val raw: Int?,
    private val openLineDelegate: MutableState<Int>,
) : () -> Unit {
    // Closes the open line, or opens this one (-1 when there is no line index).
    override fun invoke() {
        openLineDelegate.value = if (isOpen) -1 else (raw ?: -1)
    }
}
