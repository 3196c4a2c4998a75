package com.vallatia.lyricon.axis.ui

/**
 * Moves the line one step earlier; raw is the kept row.
 */
internal class ProofreadMoveUpAction(
    private val state: AxisState,
    private val raw: Int,
) : () -> Unit {
    override fun invoke() {
        state.moveLine(raw, -1)
    }
}
