package com.vallatia.lyricon.opencc.lite.dic;

import java.util.Map;

/**
 * Phrase pairs 33000 to 33999 of STPhrases.txt, in ascending UTF-16 key order.
 */
final class STPhrasesDictionaryChunk33 {

    public static final STPhrasesDictionaryChunk33 INSTANCE = new STPhrasesDictionaryChunk33();

    private STPhrasesDictionaryChunk33() {
    }

    public final void fill(final Map<String, String> target) {
        PhraseTable.fill("STPhrases.txt", 33000, 1000, target);
    }
}
