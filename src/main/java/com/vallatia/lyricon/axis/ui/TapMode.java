/*
 * Two tap modes, CHAR and LINE, whose entries are cached once in declared order.
 */
package com.vallatia.lyricon.axis.ui;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum TapMode {
	CHAR, LINE;

	private static final @NotNull EnumEntries entries = EnumEntriesKt.enumEntries(values());

	public static @NotNull EnumEntries getEntries() {
		return entries;
	}
}
