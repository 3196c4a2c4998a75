package com.vallatia.lyricon.opencc.lite.dic;

import java.util.Map;

/**
 * Phrase pairs 24000 to 24999 of STPhrases.txt, in ascending UTF-16 key order.
 */
final class STPhrasesDictionaryChunk24 {

    public static final STPhrasesDictionaryChunk24 INSTANCE = new STPhrasesDictionaryChunk24();

    private STPhrasesDictionaryChunk24() {
    }

    public final void fill(final Map<String, String> target) {
        PhraseTable.fill("STPhrases.txt", 24000, 1000, target);
    }
}
