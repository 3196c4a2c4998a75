package com.vallatia.lyricon.axis.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color

/**
 * Theme palette. Each getter reads LocalAxisDark from the current composition, so it can only be
 * called while composing.
 */
object AxisColors {
	private val dark: Boolean
		@Composable @ReadOnlyComposable get() = LocalAxisDark.current

	// Values are chosen per theme. Keep the dark and light pairs in step when changing either.
	val bg: Color @Composable @ReadOnlyComposable get() = if (dark) Color(0xFF000000) else Color(0xFFF4F5F7)

	val card: Color @Composable @ReadOnlyComposable get() = if (dark) Color(0xFF1C1C1E) else Color(0xFFFFFFFF)

	val danger: Color @Composable @ReadOnlyComposable get() = if (dark) Color(0xFFFF6B6E) else Color(0xFFE5484D)

	val dangerSoft: Color @Composable @ReadOnlyComposable get() = if (dark) Color(0xFF3A1D1E) else Color(0xFFFDECEE)

	// The dark line color is the same value as the dark ghost-button color; changing one
	// leaves the other as it is.
	val line: Color @Composable @ReadOnlyComposable get() = if (dark) Color(0xFF2A2A2C) else Color(0xFFE7E9EE)

	val primary: Color @Composable @ReadOnlyComposable get() = if (dark) Color(0xFF6EA8FF) else Color(0xFF3B82F6)

	val primarySoft: Color @Composable @ReadOnlyComposable get() = if (dark) Color(0xFF16243A) else Color(0xFFEAF2FF)

	val success: Color @Composable @ReadOnlyComposable get() = if (dark) Color(0xFF3DDC84) else Color(0xFF20B15A)

	val textPrimary: Color @Composable @ReadOnlyComposable get() = if (dark) Color(0xFFE9EBEF) else Color(0xFF14171C)

	@get:JvmName("getTextSecondary") // for the compiled Java of ComposableSingletons$ScreensKt
	val textSecondary: Color @Composable @ReadOnlyComposable get() = if (dark) Color(0xFFB3B9C4) else Color(0xFF565B65)

	// Ghost buttons share the dark line color, but have their own light value.
	val buttonGhost: Color @Composable @ReadOnlyComposable get() = if (dark) Color(0xFF2A2A2C) else Color(0xFFEDEFF3)
}
