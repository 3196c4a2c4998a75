/*
 * Callback that asks state to remove the line at the captured index.
 */
package com.vallatia.lyricon.axis.ui

internal class ReviewLineRemove(private val state: AxisState, private val index: Int) : () -> Unit {
    override fun invoke() { state.removeLine(index) }
}
