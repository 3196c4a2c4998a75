/*
 * Five store availability states, AVAILABLE first and then four other outcomes; getEntries returns
 * the EnumEntries list built once from values().
 */
package com.vallatia.lyricon.app.store;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum StoreAvailability {
	AVAILABLE,
	NO_CATALOG,
	CATALOG_EXPIRED,
	NEEDS_NEWER_STORE,
	UNSUPPORTED_SDK;

	private static final EnumEntries<StoreAvailability> $ENTRIES = EnumEntriesKt.enumEntries(values());

	public static EnumEntries<StoreAvailability> getEntries() {
		return $ENTRIES;
	}
}
