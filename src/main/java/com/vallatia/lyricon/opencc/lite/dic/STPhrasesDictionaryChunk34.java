package com.vallatia.lyricon.opencc.lite.dic;

import java.util.Map;

/**
 * Phrase pairs 34000 to 34999 of STPhrases.txt, in ascending UTF-16 key order.
 */
final class STPhrasesDictionaryChunk34 {

    public static final STPhrasesDictionaryChunk34 INSTANCE = new STPhrasesDictionaryChunk34();

    private STPhrasesDictionaryChunk34() {
    }

    public final void fill(final Map<String, String> target) {
        PhraseTable.fill("STPhrases.txt", 34000, 1000, target);
    }
}
