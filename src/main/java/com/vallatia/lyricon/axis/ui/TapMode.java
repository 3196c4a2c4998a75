package com.vallatia.lyricon.axis.ui;

import org.jetbrains.annotations.NotNull;

import unnamed.EntryList;
import unnamed.EnumSupport;

/**
 * Declaration order fixes the entries order and the ordinals.
 */
public enum TapMode {
	CHAR, LINE;

	private static final @NotNull EntryList entries = EnumSupport.entriesOf(values());

	public static @NotNull EntryList getEntries() {
		return entries;
	}
}
