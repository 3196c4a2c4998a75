package com.vallatia.lyricon.opencc.lite.dic;

import java.util.Map;

/**
 * Phrase pairs 37000 to 37999 of STPhrases.txt, in ascending UTF-16 key order.
 */
final class STPhrasesDictionaryChunk37 {

    public static final STPhrasesDictionaryChunk37 INSTANCE = new STPhrasesDictionaryChunk37();

    private STPhrasesDictionaryChunk37() {
    }

    public final void fill(final Map<String, String> target) {
        PhraseTable.fill("STPhrases.txt", 37000, 1000, target);
    }
}
