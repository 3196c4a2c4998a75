package com.vallatia.lyricon.opencc.lite.dic;

import java.util.Map;

/**
 * Phrase pairs 4000 to 4999 of STPhrases.txt, in ascending UTF-16 key order.
 */
final class STPhrasesDictionaryChunk4 {

    public static final STPhrasesDictionaryChunk4 INSTANCE = new STPhrasesDictionaryChunk4();

    private STPhrasesDictionaryChunk4() {
    }

    public final void fill(final Map<String, String> target) {
        PhraseTable.fill("STPhrases.txt", 4000, 1000, target);
    }
}
