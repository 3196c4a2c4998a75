/*
 * Holds a character-level conversion map behind a publication-mode lazy holder, so concurrent
 * first callers may each run the initializer, but all of them see the first stored map.
 */
package com.vallatia.lyricon.opencc.lite.dic;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import unnamed.LazyIndexedInit;

public final class STCharactersDictionary {
    public static final STCharactersDictionary INSTANCE = new STCharactersDictionary();
    private static final Lazy entries$delegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new LazyIndexedInit(25));

    private STCharactersDictionary() {
    }

    public static LinkedHashMap buildEntries() {
        return createEntries();
    }

    /**
     * Fills one map from four chunks in order, presized to 3980; a key repeated in a later chunk
     * replaces the value but keeps its first position.
     */
    private static final LinkedHashMap createEntries() {
        LinkedHashMap linkedHashMap = new LinkedHashMap(3980);
        STCharactersDictionaryChunk0.INSTANCE.fill(linkedHashMap);
        STCharactersDictionaryChunk1.INSTANCE.fill(linkedHashMap);
        STCharactersDictionaryChunk2.INSTANCE.fill(linkedHashMap);
        STCharactersDictionaryChunk3.INSTANCE.fill(linkedHashMap);
        return linkedHashMap;
    }

    public final Map<String, String> getEntries() {
        return (Map) entries$delegate.getValue();
    }
}
