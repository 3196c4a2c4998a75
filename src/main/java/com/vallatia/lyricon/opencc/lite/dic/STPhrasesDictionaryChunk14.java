package com.vallatia.lyricon.opencc.lite.dic;

import java.util.Map;

/**
 * Phrase pairs 14000 to 14999 of STPhrases.txt, in ascending UTF-16 key order.
 */
final class STPhrasesDictionaryChunk14 {

    public static final STPhrasesDictionaryChunk14 INSTANCE = new STPhrasesDictionaryChunk14();

    private STPhrasesDictionaryChunk14() {
    }

    public final void fill(final Map<String, String> target) {
        PhraseTable.fill("STPhrases.txt", 14000, 1000, target);
    }
}
