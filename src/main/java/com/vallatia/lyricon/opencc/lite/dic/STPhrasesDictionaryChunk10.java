package com.vallatia.lyricon.opencc.lite.dic;

import java.util.Map;

/**
 * Phrase pairs 10000 to 10999 of STPhrases.txt, in ascending UTF-16 key order.
 */
final class STPhrasesDictionaryChunk10 {

    public static final STPhrasesDictionaryChunk10 INSTANCE = new STPhrasesDictionaryChunk10();

    private STPhrasesDictionaryChunk10() {
    }

    public final void fill(final Map<String, String> target) {
        PhraseTable.fill("STPhrases.txt", 10000, 1000, target);
    }
}
