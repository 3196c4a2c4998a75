package com.vallatia.lyricon.opencc.lite.dic;

import java.util.Map;

/**
 * Phrase pairs 40000 to 40999 of STPhrases.txt, in ascending UTF-16 key order.
 */
final class STPhrasesDictionaryChunk40 {

    public static final STPhrasesDictionaryChunk40 INSTANCE = new STPhrasesDictionaryChunk40();

    private STPhrasesDictionaryChunk40() {
    }

    public final void fill(final Map<String, String> target) {
        PhraseTable.fill("STPhrases.txt", 40000, 1000, target);
    }
}
