package com.vallatia.lyricon.opencc.lite.dic;

import java.util.Map;

/**
 * Phrase pairs 36000 to 36999 of STPhrases.txt, in ascending UTF-16 key order.
 */
final class STPhrasesDictionaryChunk36 {

    public static final STPhrasesDictionaryChunk36 INSTANCE = new STPhrasesDictionaryChunk36();

    private STPhrasesDictionaryChunk36() {
    }

    public final void fill(final Map<String, String> target) {
        PhraseTable.fill("STPhrases.txt", 36000, 1000, target);
    }
}
