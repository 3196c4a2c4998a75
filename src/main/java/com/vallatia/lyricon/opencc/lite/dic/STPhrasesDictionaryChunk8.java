package com.vallatia.lyricon.opencc.lite.dic;

import java.util.Map;

/**
 * Phrase pairs 8000 to 8999 of STPhrases.txt, in ascending UTF-16 key order.
 */
final class STPhrasesDictionaryChunk8 {

    public static final STPhrasesDictionaryChunk8 INSTANCE = new STPhrasesDictionaryChunk8();

    private STPhrasesDictionaryChunk8() {
    }

    public final void fill(final Map<String, String> target) {
        PhraseTable.fill("STPhrases.txt", 8000, 1000, target);
    }
}
