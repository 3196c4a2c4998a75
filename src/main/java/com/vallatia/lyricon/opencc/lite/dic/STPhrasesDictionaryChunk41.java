package com.vallatia.lyricon.opencc.lite.dic;

import java.util.Map;

/**
 * Phrase pairs 41000 to 41999 of STPhrases.txt, in ascending UTF-16 key order.
 */
final class STPhrasesDictionaryChunk41 {

    public static final STPhrasesDictionaryChunk41 INSTANCE = new STPhrasesDictionaryChunk41();

    private STPhrasesDictionaryChunk41() {
    }

    public final void fill(final Map<String, String> target) {
        PhraseTable.fill("STPhrases.txt", 41000, 1000, target);
    }
}
