/*
 * No-argument callback that has state nudge row raw by -50.
 */
package com.vallatia.lyricon.axis.ui

internal class ProofreadNudgeBack50Action(
    private val state: AxisState,
    private val raw: Int,
) : () -> Unit {
    override fun invoke() {
        state.nudgeLine(raw, -50L)
    }
}
