package com.vallatia.lyricon.app.store;

import unnamed.EnumEntries;
import unnamed.EnumEntriesFactory;

public enum StoreAvailability {
	AVAILABLE,
	NO_CATALOG,
	CATALOG_EXPIRED,
	NEEDS_NEWER_STORE,
	UNSUPPORTED_SDK;

	/**
	 * Built once at class load from values() and shared by all callers.
	 */
	private static final EnumEntries $ENTRIES = EnumEntriesFactory.entriesOf(values());

	public static EnumEntries getEntries() {
		return $ENTRIES;
	}
}
