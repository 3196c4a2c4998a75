package com.vallatia.lyricon.opencc.lite.dic;

import java.util.Map;

/**
 * Phrase pairs 25000 to 25999 of STPhrases.txt, in ascending UTF-16 key order.
 */
final class STPhrasesDictionaryChunk25 {

    public static final STPhrasesDictionaryChunk25 INSTANCE = new STPhrasesDictionaryChunk25();

    private STPhrasesDictionaryChunk25() {
    }

    public final void fill(final Map<String, String> target) {
        PhraseTable.fill("STPhrases.txt", 25000, 1000, target);
    }
}
