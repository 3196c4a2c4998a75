/*
 * Three island size states, SMALL, BIG and EXPAND, with their entries cached once as a Kotlin
 * EnumEntries list.
 */
package com.vallatia.lyricon.hyper.root.island.effects.blur;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum IslandType {
    SMALL,
    BIG,
    EXPAND;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return ENTRIES;
    }
}
