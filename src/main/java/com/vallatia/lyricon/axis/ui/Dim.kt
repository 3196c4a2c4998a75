/*
 * Constant Dp sizes, each made once when the object loads and shared by every caller; they read no
 * theme or composition state, so they are usable outside composable code.
 */
package com.vallatia.lyricon.axis.ui

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Layout sizes in dp.
 */
object Dim {
	val RCard: Dp = 18.dp
	val RBtn: Dp = 23.dp
	val RChip: Dp = 13.dp
	val RTile: Dp = 9.dp
	val RBar: Dp = 2.dp

	val HBtn: Dp = 46.dp
	val HChip: Dp = 26.dp
	val HLine: Dp = 1.dp
	val HBar: Dp = 3.dp

	/**
	 * The spacing steps grow in order, from 3 dp at S0 to 20 dp at S6.
	 */
	val S0: Dp = 3.dp
	val S1: Dp = 4.dp
	val S2: Dp = 6.dp
	val S3: Dp = 8.dp
	val S4: Dp = 12.dp
	val S5: Dp = 16.dp
	val S6: Dp = 20.dp

	val PadCard: Dp = 16.dp
	val PadPageH: Dp = 20.dp
	val PadPageTop: Dp = 12.dp
	val PadPageBottom: Dp = 4.dp

	val TileSize: Dp = 30.dp

	val BackWidth: Dp = 28.dp
}
