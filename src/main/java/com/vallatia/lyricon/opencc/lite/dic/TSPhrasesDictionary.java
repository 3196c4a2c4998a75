/*
 * Exposes a lazily built, insertion-ordered phrase map whose entries come from one chunk filled
 * into a fresh LinkedHashMap.
 */
package com.vallatia.lyricon.opencc.lite.dic;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import unnamed.ClearSelectionHandler;

public final class TSPhrasesDictionary {

    public static final TSPhrasesDictionary INSTANCE = new TSPhrasesDictionary();
    /**
     * PUBLICATION mode lets racing threads each run the initializer, but only the first value
     * published is kept and returned afterward.
     */
    private static final Lazy entries = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new ClearSelectionHandler(12));

    private TSPhrasesDictionary() {}

    public static LinkedHashMap buildEntries() {
        return createEntries();
    }

    private static final LinkedHashMap createEntries() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>(281);
        TSPhrasesDictionaryChunk0.INSTANCE.fill(map);
        return map;
    }

    public final Map<String, String> getEntries() {
        return (Map) entries.getValue();
    }
}
