package com.vallatia.lyricon.opencc.lite.dic;

import java.util.Map;

/**
 * Phrase pairs 29000 to 29999 of STPhrases.txt, in ascending UTF-16 key order.
 */
final class STPhrasesDictionaryChunk29 {

    public static final STPhrasesDictionaryChunk29 INSTANCE = new STPhrasesDictionaryChunk29();

    private STPhrasesDictionaryChunk29() {
    }

    public final void fill(final Map<String, String> target) {
        PhraseTable.fill("STPhrases.txt", 29000, 1000, target);
    }
}
