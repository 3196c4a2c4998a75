package com.vallatia.lyricon.opencc.lite.dic;

import java.util.Map;

/**
 * Phrase pairs 44000 to 44999 of STPhrases.txt, in ascending UTF-16 key order.
 */
final class STPhrasesDictionaryChunk44 {

    public static final STPhrasesDictionaryChunk44 INSTANCE = new STPhrasesDictionaryChunk44();

    private STPhrasesDictionaryChunk44() {
    }

    public final void fill(final Map<String, String> target) {
        PhraseTable.fill("STPhrases.txt", 44000, 1000, target);
    }
}
