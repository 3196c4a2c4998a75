package com.vallatia.lyricon.app.store;

import unnamed.EnumEntryList;
import unnamed.EnumKit;

// ---- 徽章 ----
public enum StoreNote {
    SIGNATURE_MISMATCH,
    LOCAL_NEWER,
    NEEDS_NEWER_STORE,
    UNSUPPORTED_SDK,
    /**
     * NONE is the no-badge value.
     */
    NONE;

    private static final EnumEntryList $ENTRIES = EnumKit.entriesOf(values());

    public static EnumEntryList getEntries() {
        return $ENTRIES;
    }
}
