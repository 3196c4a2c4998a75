package com.vallatia.lyricon.opencc.lite.dic;

import java.util.Map;

/**
 * Phrase pairs 30000 to 30999 of STPhrases.txt, in ascending UTF-16 key order.
 */
final class STPhrasesDictionaryChunk30 {

    public static final STPhrasesDictionaryChunk30 INSTANCE = new STPhrasesDictionaryChunk30();

    private STPhrasesDictionaryChunk30() {
    }

    public final void fill(final Map<String, String> target) {
        PhraseTable.fill("STPhrases.txt", 30000, 1000, target);
    }
}
