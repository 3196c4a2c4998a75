package com.vallatia.lyricon.opencc.lite.dic;

import java.util.Map;

/**
 * Phrase pairs 43000 to 43999 of STPhrases.txt, in ascending UTF-16 key order.
 */
final class STPhrasesDictionaryChunk43 {

    public static final STPhrasesDictionaryChunk43 INSTANCE = new STPhrasesDictionaryChunk43();

    private STPhrasesDictionaryChunk43() {
    }

    public final void fill(final Map<String, String> target) {
        PhraseTable.fill("STPhrases.txt", 43000, 1000, target);
    }
}
