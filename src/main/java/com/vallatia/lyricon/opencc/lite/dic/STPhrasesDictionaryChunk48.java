package com.vallatia.lyricon.opencc.lite.dic;

import java.util.Map;

/**
 * Phrase pairs 48000 to 48999 of STPhrases.txt, in ascending UTF-16 key order.
 */
final class STPhrasesDictionaryChunk48 {

    public static final STPhrasesDictionaryChunk48 INSTANCE = new STPhrasesDictionaryChunk48();

    private STPhrasesDictionaryChunk48() {
    }

    public final void fill(final Map<String, String> target) {
        PhraseTable.fill("STPhrases.txt", 48000, 1000, target);
    }
}
