package com.vallatia.lyricon.opencc.lite.dic;

import java.util.Map;

/**
 * Phrase pairs 27000 to 27999 of STPhrases.txt, in ascending UTF-16 key order.
 */
final class STPhrasesDictionaryChunk27 {

    public static final STPhrasesDictionaryChunk27 INSTANCE = new STPhrasesDictionaryChunk27();

    private STPhrasesDictionaryChunk27() {
    }

    public final void fill(final Map<String, String> target) {
        PhraseTable.fill("STPhrases.txt", 27000, 1000, target);
    }
}
