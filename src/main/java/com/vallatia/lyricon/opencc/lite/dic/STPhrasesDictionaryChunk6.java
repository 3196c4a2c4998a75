package com.vallatia.lyricon.opencc.lite.dic;

import java.util.Map;

/**
 * Phrase pairs 6000 to 6999 of STPhrases.txt, in ascending UTF-16 key order.
 */
final class STPhrasesDictionaryChunk6 {

    public static final STPhrasesDictionaryChunk6 INSTANCE = new STPhrasesDictionaryChunk6();

    private STPhrasesDictionaryChunk6() {
    }

    public final void fill(final Map<String, String> target) {
        PhraseTable.fill("STPhrases.txt", 6000, 1000, target);
    }
}
