package com.vallatia.lyricon.opencc.lite.dic;

import java.util.Map;

/**
 * Phrase pairs 9000 to 9999 of STPhrases.txt, in ascending UTF-16 key order.
 */
final class STPhrasesDictionaryChunk9 {

    public static final STPhrasesDictionaryChunk9 INSTANCE = new STPhrasesDictionaryChunk9();

    private STPhrasesDictionaryChunk9() {
    }

    public final void fill(final Map<String, String> target) {
        PhraseTable.fill("STPhrases.txt", 9000, 1000, target);
    }
}
