package com.vallatia.lyricon.opencc.lite.dic;

import java.util.Map;

/**
 * Phrase pairs 31000 to 31999 of STPhrases.txt, in ascending UTF-16 key order.
 */
final class STPhrasesDictionaryChunk31 {

    public static final STPhrasesDictionaryChunk31 INSTANCE = new STPhrasesDictionaryChunk31();

    private STPhrasesDictionaryChunk31() {
    }

    public final void fill(final Map<String, String> target) {
        PhraseTable.fill("STPhrases.txt", 31000, 1000, target);
    }
}
