package com.vallatia.lyricon.axis.ui;

import org.jetbrains.annotations.NotNull;

import unnamed.EntryList;
import unnamed.EnumSupport;

/**
 * getEntries follows declaration order. Inserting a constant shifts the ordinals of all later
 * ones.
 */
public enum Route {
	Home, Search, Paste, Review, Tap, Proofread, Save, Transfer, Library;

	private static final @NotNull EntryList entries = EnumSupport.entriesOf(values());

	public static @NotNull EntryList getEntries() {
		return entries;
	}
}
