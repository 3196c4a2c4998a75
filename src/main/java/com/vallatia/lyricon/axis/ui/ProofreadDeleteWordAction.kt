/*
 * No-argument callback that has state delete word wi in row raw.
 */
package com.vallatia.lyricon.axis.ui

internal class ProofreadDeleteWordAction(
    private val state: AxisState,
    private val raw: Int,
    private val wi: Int,
) : () -> Unit {
    override fun invoke() {
        state.deleteWord(raw, wi)
    }
}
