/*
 * Callback that has state nudge word wi in row raw by -50.
 */
package com.vallatia.lyricon.axis.ui

internal class ProofreadNudgeWordBackAction(
    private val state: AxisState,
    private val raw: Int,
    private val wi: Int,
) : () -> Unit {
    override fun invoke() {
        state.nudgeWord(raw, wi, -50L)
    }
}
