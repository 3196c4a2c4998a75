/*
 * Holds the phrase-level conversion map that OpenCCLite loads ahead of the character map for the
 * S2T mode. The map is created lazily in publication mode: concurrent first callers may each run
 * the initializer, but only the first completed result is kept and returned from then on.
 * buildEntries builds a fresh map from the chunk classes on each call, apart from the lazy holder.
 */
package com.vallatia.lyricon.opencc.lite.dic;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import unnamed.LazyIndexedInit;

public final class STPhrasesDictionary {
    public static final STPhrasesDictionary INSTANCE = new STPhrasesDictionary();
    private static final Lazy entries$delegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new LazyIndexedInit(26));

    private STPhrasesDictionary() {
    }

    /**
     * Returns a new map on each call, so a caller may change it without affecting any other
     * caller; each call repeats the full fill of all fifty chunks.
     */
    public static LinkedHashMap buildEntries() {
        return createEntries();
    }

    private static final LinkedHashMap createEntries() {
        // HashMap rounds the requested 49192 up to a table of 65536, so with the default 0.75 load
        // factor the map holds 49152 entries before its first resize.
        LinkedHashMap linkedHashMap = new LinkedHashMap(49192);
        // Chunks fill in ascending order from 0 to 49. When two chunks carry the same key, the
        // later chunk's value wins while the key keeps the slot of its first insertion, and that
        // slot order is the order OpenCCLite walks when building its trie.
        STPhrasesDictionaryChunk0.INSTANCE.fill(linkedHashMap);
        STPhrasesDictionaryChunk1.INSTANCE.fill(linkedHashMap);
        STPhrasesDictionaryChunk2.INSTANCE.fill(linkedHashMap);
        STPhrasesDictionaryChunk3.INSTANCE.fill(linkedHashMap);
        STPhrasesDictionaryChunk4.INSTANCE.fill(linkedHashMap);
        STPhrasesDictionaryChunk5.INSTANCE.fill(linkedHashMap);
        STPhrasesDictionaryChunk6.INSTANCE.fill(linkedHashMap);
        STPhrasesDictionaryChunk7.INSTANCE.fill(linkedHashMap);
        STPhrasesDictionaryChunk8.INSTANCE.fill(linkedHashMap);
        STPhrasesDictionaryChunk9.INSTANCE.fill(linkedHashMap);
        STPhrasesDictionaryChunk10.INSTANCE.fill(linkedHashMap);
        STPhrasesDictionaryChunk11.INSTANCE.fill(linkedHashMap);
        STPhrasesDictionaryChunk12.INSTANCE.fill(linkedHashMap);
        STPhrasesDictionaryChunk13.INSTANCE.fill(linkedHashMap);
        STPhrasesDictionaryChunk14.INSTANCE.fill(linkedHashMap);
        STPhrasesDictionaryChunk15.INSTANCE.fill(linkedHashMap);
        STPhrasesDictionaryChunk16.INSTANCE.fill(linkedHashMap);
        STPhrasesDictionaryChunk17.INSTANCE.fill(linkedHashMap);
        STPhrasesDictionaryChunk18.INSTANCE.fill(linkedHashMap);
        STPhrasesDictionaryChunk19.INSTANCE.fill(linkedHashMap);
        STPhrasesDictionaryChunk20.INSTANCE.fill(linkedHashMap);
        STPhrasesDictionaryChunk21.INSTANCE.fill(linkedHashMap);
        STPhrasesDictionaryChunk22.INSTANCE.fill(linkedHashMap);
        STPhrasesDictionaryChunk23.INSTANCE.fill(linkedHashMap);
        STPhrasesDictionaryChunk24.INSTANCE.fill(linkedHashMap);
        STPhrasesDictionaryChunk25.INSTANCE.fill(linkedHashMap);
        STPhrasesDictionaryChunk26.INSTANCE.fill(linkedHashMap);
        STPhrasesDictionaryChunk27.INSTANCE.fill(linkedHashMap);
        STPhrasesDictionaryChunk28.INSTANCE.fill(linkedHashMap);
        STPhrasesDictionaryChunk29.INSTANCE.fill(linkedHashMap);
        STPhrasesDictionaryChunk30.INSTANCE.fill(linkedHashMap);
        STPhrasesDictionaryChunk31.INSTANCE.fill(linkedHashMap);
        STPhrasesDictionaryChunk32.INSTANCE.fill(linkedHashMap);
        STPhrasesDictionaryChunk33.INSTANCE.fill(linkedHashMap);
        STPhrasesDictionaryChunk34.INSTANCE.fill(linkedHashMap);
        STPhrasesDictionaryChunk35.INSTANCE.fill(linkedHashMap);
        STPhrasesDictionaryChunk36.INSTANCE.fill(linkedHashMap);
        STPhrasesDictionaryChunk37.INSTANCE.fill(linkedHashMap);
        STPhrasesDictionaryChunk38.INSTANCE.fill(linkedHashMap);
        STPhrasesDictionaryChunk39.INSTANCE.fill(linkedHashMap);
        STPhrasesDictionaryChunk40.INSTANCE.fill(linkedHashMap);
        STPhrasesDictionaryChunk41.INSTANCE.fill(linkedHashMap);
        STPhrasesDictionaryChunk42.INSTANCE.fill(linkedHashMap);
        STPhrasesDictionaryChunk43.INSTANCE.fill(linkedHashMap);
        STPhrasesDictionaryChunk44.INSTANCE.fill(linkedHashMap);
        STPhrasesDictionaryChunk45.INSTANCE.fill(linkedHashMap);
        STPhrasesDictionaryChunk46.INSTANCE.fill(linkedHashMap);
        STPhrasesDictionaryChunk47.INSTANCE.fill(linkedHashMap);
        STPhrasesDictionaryChunk48.INSTANCE.fill(linkedHashMap);
        STPhrasesDictionaryChunk49.INSTANCE.fill(linkedHashMap);
        return linkedHashMap;
    }

    /**
     * The cast is unchecked, so a holder value with other key or value types would fail only
     * later, when entries are read as strings in OpenCCLite.loadDictionaries.
     */
    public final Map<String, String> getEntries() {
        return (Map) entries$delegate.getValue();
    }
}
