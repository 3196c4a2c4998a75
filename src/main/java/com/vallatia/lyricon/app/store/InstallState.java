/*
 * Five install states in declaration order, NOT_INSTALLED first; getEntries returns the
 * EnumEntries list built once from values().
 */
package com.vallatia.lyricon.app.store;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum InstallState {
	NOT_INSTALLED,
	INSTALLED,
	UPDATE_AVAILABLE,
	LOCAL_NEWER,
	SIGNATURE_MISMATCH;

	private static final EnumEntries<InstallState> $ENTRIES = EnumEntriesKt.enumEntries(values());

	public static EnumEntries<InstallState> getEntries() {
		return $ENTRIES;
	}
}
