/*
 * Enum of source states in declaration order ACTIVE, JUST_USED, USED, IDLE; getEntries returns a
 * list built once from values().
 */
package com.vallatia.lyricon.app.lyricsource;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * 来源的四种状态。
 */
public enum SourceState {
    ACTIVE,
    JUST_USED,
    USED,
    IDLE;

    private static final EnumEntries<SourceState> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<SourceState> getEntries() {
        return $ENTRIES;
    }
}
