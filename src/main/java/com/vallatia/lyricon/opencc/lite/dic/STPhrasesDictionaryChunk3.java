package com.vallatia.lyricon.opencc.lite.dic;

import java.util.Map;

/**
 * Phrase pairs 3000 to 3999 of STPhrases.txt, in ascending UTF-16 key order.
 */
final class STPhrasesDictionaryChunk3 {

    public static final STPhrasesDictionaryChunk3 INSTANCE = new STPhrasesDictionaryChunk3();

    private STPhrasesDictionaryChunk3() {
    }

    public final void fill(final Map<String, String> target) {
        PhraseTable.fill("STPhrases.txt", 3000, 1000, target);
    }
}
