package com.vallatia.lyricon.opencc.lite.dic;

import java.util.Map;

/**
 * Phrase pairs 47000 to 47999 of STPhrases.txt, in ascending UTF-16 key order.
 */
final class STPhrasesDictionaryChunk47 {

    public static final STPhrasesDictionaryChunk47 INSTANCE = new STPhrasesDictionaryChunk47();

    private STPhrasesDictionaryChunk47() {
    }

    public final void fill(final Map<String, String> target) {
        PhraseTable.fill("STPhrases.txt", 47000, 1000, target);
    }
}
