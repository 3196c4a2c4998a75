/*
 * Two states for catalog data age, fresh or expired; getEntries returns both in that order.
 */
package com.vallatia.lyricon.app.store;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

// ---- 目录新鲜度 ----
public enum StoreFreshness {
    FRESH,
    EXPIRED;

    private static final EnumEntries<StoreFreshness> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<StoreFreshness> getEntries() {
        return $ENTRIES;
    }
}
