package com.vallatia.lyricon.opencc.lite.dic;

import java.util.Map;

/**
 * Phrase pairs 18000 to 18999 of STPhrases.txt, in ascending UTF-16 key order.
 */
final class STPhrasesDictionaryChunk18 {

    public static final STPhrasesDictionaryChunk18 INSTANCE = new STPhrasesDictionaryChunk18();

    private STPhrasesDictionaryChunk18() {
    }

    public final void fill(final Map<String, String> target) {
        PhraseTable.fill("STPhrases.txt", 18000, 1000, target);
    }
}
