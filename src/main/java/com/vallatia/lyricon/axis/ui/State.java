/*
 * Holds one shared constant: an alpha of 0.72 named for the pressed state.
 */
package com.vallatia.lyricon.axis.ui;

import org.jetbrains.annotations.NotNull;

public final class State {
	public static final @NotNull State INSTANCE = new State();

	private State() {
	}

	public static final float pressedAlpha = 0.72f;
}
