/*
 * Five badge values for store cards, four conditions plus NONE; getEntries returns them in
 * declaration order from a list built once.
 */
package com.vallatia.lyricon.app.store;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

// ---- 徽章 ----
public enum StoreNote {
    SIGNATURE_MISMATCH,
    LOCAL_NEWER,
    NEEDS_NEWER_STORE,
    UNSUPPORTED_SDK,
    NONE;

    private static final EnumEntries<StoreNote> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<StoreNote> getEntries() {
        return $ENTRIES;
    }
}
