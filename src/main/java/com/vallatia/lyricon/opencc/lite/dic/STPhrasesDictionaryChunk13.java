package com.vallatia.lyricon.opencc.lite.dic;

import java.util.Map;

/**
 * Phrase pairs 13000 to 13999 of STPhrases.txt, in ascending UTF-16 key order.
 */
final class STPhrasesDictionaryChunk13 {

    public static final STPhrasesDictionaryChunk13 INSTANCE = new STPhrasesDictionaryChunk13();

    private STPhrasesDictionaryChunk13() {
    }

    public final void fill(final Map<String, String> target) {
        PhraseTable.fill("STPhrases.txt", 13000, 1000, target);
    }
}
