package com.vallatia.lyricon.opencc.lite.dic;

import java.util.Map;

/**
 * Phrase pairs 15000 to 15999 of STPhrases.txt, in ascending UTF-16 key order.
 */
final class STPhrasesDictionaryChunk15 {

    public static final STPhrasesDictionaryChunk15 INSTANCE = new STPhrasesDictionaryChunk15();

    private STPhrasesDictionaryChunk15() {
    }

    public final void fill(final Map<String, String> target) {
        PhraseTable.fill("STPhrases.txt", 15000, 1000, target);
    }
}
