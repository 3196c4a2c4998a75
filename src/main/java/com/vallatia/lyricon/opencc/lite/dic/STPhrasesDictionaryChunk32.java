package com.vallatia.lyricon.opencc.lite.dic;

import java.util.Map;

/**
 * Phrase pairs 32000 to 32999 of STPhrases.txt, in ascending UTF-16 key order.
 */
final class STPhrasesDictionaryChunk32 {

    public static final STPhrasesDictionaryChunk32 INSTANCE = new STPhrasesDictionaryChunk32();

    private STPhrasesDictionaryChunk32() {
    }

    public final void fill(final Map<String, String> target) {
        PhraseTable.fill("STPhrases.txt", 32000, 1000, target);
    }
}
