package com.vallatia.lyricon.opencc.lite.dic;

import java.util.Map;

/**
 * Phrase pairs 28000 to 28999 of STPhrases.txt, in ascending UTF-16 key order.
 */
final class STPhrasesDictionaryChunk28 {

    public static final STPhrasesDictionaryChunk28 INSTANCE = new STPhrasesDictionaryChunk28();

    private STPhrasesDictionaryChunk28() {
    }

    public final void fill(final Map<String, String> target) {
        PhraseTable.fill("STPhrases.txt", 28000, 1000, target);
    }
}
