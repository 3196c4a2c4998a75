package com.vallatia.lyricon.opencc.lite.dic;

import java.util.Map;

/**
 * Phrase pairs 45000 to 45999 of STPhrases.txt, in ascending UTF-16 key order.
 */
final class STPhrasesDictionaryChunk45 {

    public static final STPhrasesDictionaryChunk45 INSTANCE = new STPhrasesDictionaryChunk45();

    private STPhrasesDictionaryChunk45() {
    }

    public final void fill(final Map<String, String> target) {
        PhraseTable.fill("STPhrases.txt", 45000, 1000, target);
    }
}
