package com.vallatia.lyricon.opencc.lite.dic;

import java.util.Map;

/**
 * Phrase pairs 38000 to 38999 of STPhrases.txt, in ascending UTF-16 key order.
 */
final class STPhrasesDictionaryChunk38 {

    public static final STPhrasesDictionaryChunk38 INSTANCE = new STPhrasesDictionaryChunk38();

    private STPhrasesDictionaryChunk38() {
    }

    public final void fill(final Map<String, String> target) {
        PhraseTable.fill("STPhrases.txt", 38000, 1000, target);
    }
}
