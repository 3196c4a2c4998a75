package com.vallatia.lyricon.app.store;

import unnamed.EnumEntryList;
import unnamed.EnumKit;

// ---- 目录新鲜度 ----
public enum StoreFreshness {
    /**
     * The only two states. Anything that is not FRESH is EXPIRED.
     */
    FRESH,
    EXPIRED;

    private static final EnumEntryList $ENTRIES = EnumKit.entriesOf(values());

    public static EnumEntryList getEntries() {
        return $ENTRIES;
    }
}
