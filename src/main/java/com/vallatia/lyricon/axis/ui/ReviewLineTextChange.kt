/*
 * Callback that forwards each new string to state for the captured line index.
 */
package com.vallatia.lyricon.axis.ui

internal class ReviewLineTextChange(private val state: AxisState, private val index: Int) : (String) -> Unit {
    override fun invoke(v: String) { state.updateLineText(index, v) }
}
