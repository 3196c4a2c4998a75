package com.vallatia.lyricon.opencc.lite.dic;

import java.util.Map;

/**
 * Phrase pairs 5000 to 5999 of STPhrases.txt, in ascending UTF-16 key order.
 */
final class STPhrasesDictionaryChunk5 {

    public static final STPhrasesDictionaryChunk5 INSTANCE = new STPhrasesDictionaryChunk5();

    private STPhrasesDictionaryChunk5() {
    }

    public final void fill(final Map<String, String> target) {
        PhraseTable.fill("STPhrases.txt", 5000, 1000, target);
    }
}
