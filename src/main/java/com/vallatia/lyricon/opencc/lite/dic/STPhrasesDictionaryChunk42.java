package com.vallatia.lyricon.opencc.lite.dic;

import java.util.Map;

/**
 * Phrase pairs 42000 to 42999 of STPhrases.txt, in ascending UTF-16 key order.
 */
final class STPhrasesDictionaryChunk42 {

    public static final STPhrasesDictionaryChunk42 INSTANCE = new STPhrasesDictionaryChunk42();

    private STPhrasesDictionaryChunk42() {
    }

    public final void fill(final Map<String, String> target) {
        PhraseTable.fill("STPhrases.txt", 42000, 1000, target);
    }
}
