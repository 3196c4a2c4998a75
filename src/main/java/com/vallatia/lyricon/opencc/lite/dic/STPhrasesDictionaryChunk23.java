package com.vallatia.lyricon.opencc.lite.dic;

import java.util.Map;

/**
 * Phrase pairs 23000 to 23999 of STPhrases.txt, in ascending UTF-16 key order.
 */
final class STPhrasesDictionaryChunk23 {

    public static final STPhrasesDictionaryChunk23 INSTANCE = new STPhrasesDictionaryChunk23();

    private STPhrasesDictionaryChunk23() {
    }

    public final void fill(final Map<String, String> target) {
        PhraseTable.fill("STPhrases.txt", 23000, 1000, target);
    }
}
