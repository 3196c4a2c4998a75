package com.vallatia.lyricon.app.lyricsource;

import unnamed.EnumEntries;
import unnamed.EnumEntriesFactory;

/**
 * 来源的四种状态。
 */
enum SourceState {
    ACTIVE,
    JUST_USED,
    USED,
    IDLE;

    /**
     * Built once at class load from values() and shared by every caller of getEntries.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesFactory.entriesOf(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
