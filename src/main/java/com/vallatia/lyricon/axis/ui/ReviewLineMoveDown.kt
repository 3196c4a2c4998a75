/*
 * Callback that asks state to move the line at index by an offset of 1.
 */
package com.vallatia.lyricon.axis.ui

internal class ReviewLineMoveDown(private val state: AxisState, private val index: Int) : () -> Unit {
    override fun invoke() { state.moveLine(index, 1) }
}
