package com.vallatia.lyricon.opencc.lite.dic;

import java.util.Map;

/**
 * Phrase pairs 2000 to 2999 of STPhrases.txt, in ascending UTF-16 key order.
 */
final class STPhrasesDictionaryChunk2 {

    public static final STPhrasesDictionaryChunk2 INSTANCE = new STPhrasesDictionaryChunk2();

    private STPhrasesDictionaryChunk2() {
    }

    public final void fill(final Map<String, String> target) {
        PhraseTable.fill("STPhrases.txt", 2000, 1000, target);
    }
}
