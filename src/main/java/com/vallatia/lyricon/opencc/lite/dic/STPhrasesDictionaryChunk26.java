package com.vallatia.lyricon.opencc.lite.dic;

import java.util.Map;

/**
 * Phrase pairs 26000 to 26999 of STPhrases.txt, in ascending UTF-16 key order.
 */
final class STPhrasesDictionaryChunk26 {

    public static final STPhrasesDictionaryChunk26 INSTANCE = new STPhrasesDictionaryChunk26();

    private STPhrasesDictionaryChunk26() {
    }

    public final void fill(final Map<String, String> target) {
        PhraseTable.fill("STPhrases.txt", 26000, 1000, target);
    }
}
