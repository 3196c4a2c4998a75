package com.vallatia.lyricon.opencc.lite.dic;

import java.util.Map;

/**
 * Phrase pairs 21000 to 21999 of STPhrases.txt, in ascending UTF-16 key order.
 */
final class STPhrasesDictionaryChunk21 {

    public static final STPhrasesDictionaryChunk21 INSTANCE = new STPhrasesDictionaryChunk21();

    private STPhrasesDictionaryChunk21() {
    }

    public final void fill(final Map<String, String> target) {
        PhraseTable.fill("STPhrases.txt", 21000, 1000, target);
    }
}
