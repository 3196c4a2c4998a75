package com.vallatia.lyricon.opencc.lite.dic;

import java.util.Map;

/**
 * Phrase pairs 19000 to 19999 of STPhrases.txt, in ascending UTF-16 key order.
 */
final class STPhrasesDictionaryChunk19 {

    public static final STPhrasesDictionaryChunk19 INSTANCE = new STPhrasesDictionaryChunk19();

    private STPhrasesDictionaryChunk19() {
    }

    public final void fill(final Map<String, String> target) {
        PhraseTable.fill("STPhrases.txt", 19000, 1000, target);
    }
}
