package com.vallatia.lyricon.opencc.lite.dic;

import java.util.Map;

/**
 * Phrase pairs 11000 to 11999 of STPhrases.txt, in ascending UTF-16 key order.
 */
final class STPhrasesDictionaryChunk11 {

    public static final STPhrasesDictionaryChunk11 INSTANCE = new STPhrasesDictionaryChunk11();

    private STPhrasesDictionaryChunk11() {
    }

    public final void fill(final Map<String, String> target) {
        PhraseTable.fill("STPhrases.txt", 11000, 1000, target);
    }
}
