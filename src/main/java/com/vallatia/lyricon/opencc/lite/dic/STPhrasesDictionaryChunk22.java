package com.vallatia.lyricon.opencc.lite.dic;

import java.util.Map;

/**
 * Phrase pairs 22000 to 22999 of STPhrases.txt, in ascending UTF-16 key order.
 */
final class STPhrasesDictionaryChunk22 {

    public static final STPhrasesDictionaryChunk22 INSTANCE = new STPhrasesDictionaryChunk22();

    private STPhrasesDictionaryChunk22() {
    }

    public final void fill(final Map<String, String> target) {
        PhraseTable.fill("STPhrases.txt", 22000, 1000, target);
    }
}
