package com.vallatia.lyricon.opencc.lite.dic;

import java.util.Map;

/**
 * Phrase pairs 49000 to 49999 of STPhrases.txt, in ascending UTF-16 key order.
 */
final class STPhrasesDictionaryChunk49 {

    public static final STPhrasesDictionaryChunk49 INSTANCE = new STPhrasesDictionaryChunk49();

    private STPhrasesDictionaryChunk49() {
    }

    public final void fill(final Map<String, String> target) {
        PhraseTable.fill("STPhrases.txt", 49000, 1000, target);
    }
}
