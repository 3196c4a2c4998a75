package com.vallatia.lyricon.axis.ui

/**
 * Moves the line one step later; raw is the kept row.
 */
internal class ProofreadMoveDownAction(
    private val state: AxisState,
    private val raw: Int,
) : () -> Unit {
    override fun invoke() {
        state.moveLine(raw, 1)
    }
}
