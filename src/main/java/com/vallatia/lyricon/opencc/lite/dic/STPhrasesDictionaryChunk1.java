package com.vallatia.lyricon.opencc.lite.dic;

import java.util.Map;

/**
 * Phrase pairs 1000 to 1999 of STPhrases.txt, in ascending UTF-16 key order.
 */
final class STPhrasesDictionaryChunk1 {

    public static final STPhrasesDictionaryChunk1 INSTANCE = new STPhrasesDictionaryChunk1();

    private STPhrasesDictionaryChunk1() {
    }

    public final void fill(final Map<String, String> target) {
        PhraseTable.fill("STPhrases.txt", 1000, 1000, target);
    }
}
