package com.vallatia.lyricon.opencc.lite.dic;

import java.util.Map;

/**
 * Phrase pairs 12000 to 12999 of STPhrases.txt, in ascending UTF-16 key order.
 */
final class STPhrasesDictionaryChunk12 {

    public static final STPhrasesDictionaryChunk12 INSTANCE = new STPhrasesDictionaryChunk12();

    private STPhrasesDictionaryChunk12() {
    }

    public final void fill(final Map<String, String> target) {
        PhraseTable.fill("STPhrases.txt", 12000, 1000, target);
    }
}
