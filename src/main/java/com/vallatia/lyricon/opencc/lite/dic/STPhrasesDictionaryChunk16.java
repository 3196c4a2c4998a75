package com.vallatia.lyricon.opencc.lite.dic;

import java.util.Map;

/**
 * Phrase pairs 16000 to 16999 of STPhrases.txt, in ascending UTF-16 key order.
 */
final class STPhrasesDictionaryChunk16 {

    public static final STPhrasesDictionaryChunk16 INSTANCE = new STPhrasesDictionaryChunk16();

    private STPhrasesDictionaryChunk16() {
    }

    public final void fill(final Map<String, String> target) {
        PhraseTable.fill("STPhrases.txt", 16000, 1000, target);
    }
}
