/*
 * Holds one editable line: its text, plus a keep flag that starts true. Each lives in a snapshot
 * MutableState with structural equality, so setting an equal value is not a change, and readers
 * see updates through the getters.
 */
package com.vallatia.lyricon.axis.ui;

import org.jetbrains.annotations.NotNull;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;

public final class DraftLine {
	public static final int $stable = 0;

	private final MutableState textState$delegate;
	private final MutableState keepState;

	public DraftLine(@NotNull String initial) {
		this.textState$delegate = SnapshotStateKt.mutableStateOf(initial, SnapshotStateKt.structuralEqualityPolicy());
		this.keepState = SnapshotStateKt.mutableStateOf(true, SnapshotStateKt.structuralEqualityPolicy());
	}

	public final String getText() {
		return (String) this.textState$delegate.getValue();
	}

	public final void setText(String text) {
		this.textState$delegate.setValue(text);
	}

	public final boolean getKeep() {
		return ((Boolean) this.keepState.getValue()).booleanValue();
	}

	public final void setKeep(boolean z) {
		this.keepState.setValue(Boolean.valueOf(z));
	}
}
