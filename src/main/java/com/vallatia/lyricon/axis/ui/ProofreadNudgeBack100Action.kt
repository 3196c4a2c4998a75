/*
 * No-argument callback that has state nudge row raw by -100.
 */
package com.vallatia.lyricon.axis.ui

internal class ProofreadNudgeBack100Action(
    private val state: AxisState,
    private val raw: Int,
) : () -> Unit {
    override fun invoke() {
        state.nudgeLine(raw, -100L)
    }
}
