package com.vallatia.lyricon.opencc.lite.dic;

import java.util.Map;

/**
 * Phrase pairs 17000 to 17999 of STPhrases.txt, in ascending UTF-16 key order.
 */
final class STPhrasesDictionaryChunk17 {

    public static final STPhrasesDictionaryChunk17 INSTANCE = new STPhrasesDictionaryChunk17();

    private STPhrasesDictionaryChunk17() {
    }

    public final void fill(final Map<String, String> target) {
        PhraseTable.fill("STPhrases.txt", 17000, 1000, target);
    }
}
