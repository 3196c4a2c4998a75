package com.vallatia.lyricon.opencc.lite.dic;

import java.util.Map;

/**
 * Phrase pairs 46000 to 46999 of STPhrases.txt, in ascending UTF-16 key order.
 */
final class STPhrasesDictionaryChunk46 {

    public static final STPhrasesDictionaryChunk46 INSTANCE = new STPhrasesDictionaryChunk46();

    private STPhrasesDictionaryChunk46() {
    }

    public final void fill(final Map<String, String> target) {
        PhraseTable.fill("STPhrases.txt", 46000, 1000, target);
    }
}
