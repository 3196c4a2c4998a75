package com.vallatia.lyricon.opencc.lite.dic;

import java.util.Map;

/**
 * Phrase pairs 20000 to 20999 of STPhrases.txt, in ascending UTF-16 key order.
 */
final class STPhrasesDictionaryChunk20 {

    public static final STPhrasesDictionaryChunk20 INSTANCE = new STPhrasesDictionaryChunk20();

    private STPhrasesDictionaryChunk20() {
    }

    public final void fill(final Map<String, String> target) {
        PhraseTable.fill("STPhrases.txt", 20000, 1000, target);
    }
}
