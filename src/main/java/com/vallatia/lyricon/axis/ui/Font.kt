package com.vallatia.lyricon.axis.ui

import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/**
 * Text sizes in sp, built once when the object loads.
 */
object Font {
	val Page: TextUnit = 24.sp

	/**
	 * The back glyph is sized above the page title (26 versus 24).
	 */
	val Back: TextUnit = 26.sp

	val Body: TextUnit = 15.sp

	// Named plainly for the compiled Java (ComposableSingletons$ScreensKt), which can't call the mangled getter.
	@get:JvmName("getLabel")
	val Label: TextUnit = 12.sp

	val Caption: TextUnit = 11.sp
}
