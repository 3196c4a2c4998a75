package com.vallatia.lyricon.app.store;

import unnamed.EnumEntries;
import unnamed.EnumEntriesFactory;

public enum InstallState {
	NOT_INSTALLED,
	INSTALLED,
	UPDATE_AVAILABLE,
	LOCAL_NEWER,
	SIGNATURE_MISMATCH;

	/**
	 * Built once at class load from values() and shared by all callers.
	 */
	private static final EnumEntries $ENTRIES = EnumEntriesFactory.entriesOf(values());

	public static EnumEntries getEntries() {
		return $ENTRIES;
	}
}
