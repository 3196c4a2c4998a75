package com.vallatia.lyricon.hyper.root.island.effects.blur;

import unnamed.EntryList;
import unnamed.EnumEntryUtils;

public enum IslandType {
    SMALL,
    BIG,
    EXPAND;

    /**
     * Built once from values(), so getEntries returns the same list each call.
     */
    private static final EntryList ENTRIES = EnumEntryUtils.of(values());

    public static EntryList getEntries() {
        return ENTRIES;
    }
}
