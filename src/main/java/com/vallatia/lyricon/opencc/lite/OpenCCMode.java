/*
 * Selects the conversion direction; OpenCCLite branches on ordinal, so constant order decides
 * which dictionaries load.
 */
package com.vallatia.lyricon.opencc.lite;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum OpenCCMode {
    S2T,
    T2S;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return ENTRIES;
    }
}
