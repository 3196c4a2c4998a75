package com.vallatia.lyricon.opencc.lite.dic;

import java.util.Map;

/**
 * Phrase pairs 7000 to 7999 of STPhrases.txt, in ascending UTF-16 key order.
 */
final class STPhrasesDictionaryChunk7 {

    public static final STPhrasesDictionaryChunk7 INSTANCE = new STPhrasesDictionaryChunk7();

    private STPhrasesDictionaryChunk7() {
    }

    public final void fill(final Map<String, String> target) {
        PhraseTable.fill("STPhrases.txt", 7000, 1000, target);
    }
}
