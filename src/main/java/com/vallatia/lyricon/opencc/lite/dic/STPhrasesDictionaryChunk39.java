package com.vallatia.lyricon.opencc.lite.dic;

import java.util.Map;

/**
 * Phrase pairs 39000 to 39999 of STPhrases.txt, in ascending UTF-16 key order.
 */
final class STPhrasesDictionaryChunk39 {

    public static final STPhrasesDictionaryChunk39 INSTANCE = new STPhrasesDictionaryChunk39();

    private STPhrasesDictionaryChunk39() {
    }

    public final void fill(final Map<String, String> target) {
        PhraseTable.fill("STPhrases.txt", 39000, 1000, target);
    }
}
