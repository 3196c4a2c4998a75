package com.vallatia.lyricon.opencc.lite.dic;

import java.util.Map;

/**
 * Phrase pairs 35000 to 35999 of STPhrases.txt, in ascending UTF-16 key order.
 */
final class STPhrasesDictionaryChunk35 {

    public static final STPhrasesDictionaryChunk35 INSTANCE = new STPhrasesDictionaryChunk35();

    private STPhrasesDictionaryChunk35() {
    }

    public final void fill(final Map<String, String> target) {
        PhraseTable.fill("STPhrases.txt", 35000, 1000, target);
    }
}
