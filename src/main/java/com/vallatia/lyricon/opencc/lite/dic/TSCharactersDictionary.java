/*
 * Gathers the character pairs of five chunk objects into one insertion-ordered string map, filling
 * it in chunk order 0 to 4, so iteration follows that order. getEntries hands every caller the
 * same lazily built map, while buildEntries builds a new, separate map on each call.
 */
package com.vallatia.lyricon.opencc.lite.dic;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

public final class TSCharactersDictionary {
    public static final TSCharactersDictionary INSTANCE = new TSCharactersDictionary();
    /**
     * PUBLICATION mode lets threads that race on first access each run createEntries, but only one
     * resulting map is published and returned from then on.
     */
    private static final Lazy entries$delegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, TSCharactersDictionary::createEntries);

    private TSCharactersDictionary() {
    }

    /**
     * Bypasses the lazy cache, so each call pays for a full rebuild and returns a map no other
     * caller holds.
     */
    public static LinkedHashMap buildEntries() {
        return createEntries();
    }

    private static final LinkedHashMap createEntries() {
        LinkedHashMap linkedHashMap = new LinkedHashMap(4113);
        TSCharactersDictionaryChunk0.INSTANCE.fill(linkedHashMap);
        TSCharactersDictionaryChunk1.INSTANCE.fill(linkedHashMap);
        TSCharactersDictionaryChunk2.INSTANCE.fill(linkedHashMap);
        TSCharactersDictionaryChunk3.INSTANCE.fill(linkedHashMap);
        TSCharactersDictionaryChunk4.INSTANCE.fill(linkedHashMap);
        return linkedHashMap;
    }

    public final Map<String, String> getEntries() {
        return (Map) entries$delegate.getValue();
    }
}
