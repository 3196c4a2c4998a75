package com.vallatia.lyricon.opencc.lite.dic;

import java.util.Map;

/**
 * Phrase pairs 0 to 999 of STPhrases.txt, in ascending UTF-16 key order.
 */
final class STPhrasesDictionaryChunk0 {

    public static final STPhrasesDictionaryChunk0 INSTANCE = new STPhrasesDictionaryChunk0();

    private STPhrasesDictionaryChunk0() {
    }

    public final void fill(final Map<String, String> target) {
        PhraseTable.fill("STPhrases.txt", 0, 1000, target);
    }
}
