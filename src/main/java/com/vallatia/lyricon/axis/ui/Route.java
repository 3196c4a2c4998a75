/*
 * Lists nine screens; entries keeps the declared order, so reordering the constants changes both
 * iteration and ordinals.
 */
package com.vallatia.lyricon.axis.ui;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Route {
	Home, Search, Paste, Review, Tap, Proofread, Save, Transfer, Library;

	private static final @NotNull EnumEntries entries = EnumEntriesKt.enumEntries(values());

	public static @NotNull EnumEntries getEntries() {
		return entries;
	}
}
