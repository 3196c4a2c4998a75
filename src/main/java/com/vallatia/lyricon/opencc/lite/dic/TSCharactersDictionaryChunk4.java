/*
 * Adds one fixed batch of string-to-string mappings to a map supplied by the caller. The single
 * shared instance exposes fill, which does one put per entry into that map and returns nothing.
 * The map is neither created nor cleared here, so anything the caller put in earlier stays unless
 * a key here matches it. Each key is one supplementary code point written as a UTF-16 surrogate
 * pair, so its String length is 2. Most values are surrogate pairs as well, but a few are single
 * chars.
 */
package com.vallatia.lyricon.opencc.lite.dic;

import java.util.Map;

/**
 * Package-private and final, so only code in this package can reach the instance; it has no
 * fields, so fill behaves the same on every call.
 */
final class TSCharactersDictionaryChunk4 {

    /**
     * Created eagerly when the class is initialised; with the private constructor this is the only
     * instance.
     */
    public static final TSCharactersDictionaryChunk4 INSTANCE = new TSCharactersDictionaryChunk4();

    private TSCharactersDictionaryChunk4() {}

    /**
     * Needs a non-null, mutable map: a null map throws NullPointerException at the first put, and
     * an unmodifiable one would reject the put. Map.put replaces the value for an equal key, so if
     * several batches are filled into one map, the later batch wins on any shared key. In a
     * LinkedHashMap, entries keep the order written here.
     */
    public final void fill(Map<String, String> map) {
        // Keys run in strictly ascending UTF-16 order from here to the last put, so no key repeats
        // inside this batch; keeping that order when editing makes duplicates easy to spot.
        map.put("\ud864\udfea", "\ud864\udffd");
        map.put("\ud864\udff7", "\ud86c\udcd7");
        map.put("\ud865\udc54", "\ud86d\uddaa");
        map.put("\ud865\udc8e", "\ud86d\uddad");
        map.put("\ud865\udce3", "\ud865\udd95");
        map.put("\ud865\udce5", "\ud86d\uddb5");
        map.put("\ud865\udd11", "\ud86d\uddb7");
        map.put("\ud865\udd33", "\ud86d\uddb4");
        map.put("\ud865\uddb0", "\ud86e\udc07");
        map.put("\ud865\uddc0", "\ud865\ude66");
        map.put("\ud865\uddd3", "\ud86d\uddc8");
        map.put("\ud865\uddf4", "\ud86d\uddc9");
        map.put("\ud865\ude00", "\ud865\ude69");
        map.put("\ud865\ude1d", "\ud865\ude6d");
        map.put("\ud865\ude39", "\ud865\ude68");
        map.put("\ud865\ude3a", "\ud865\ude6c");
        map.put("\ud865\ude48", "\ud865\ude70");
        map.put("\ud865\ude9b", "\ud865\udfff");
        map.put("\ud865\udea5", "\ud866\udc00");
        map.put("\ud865\udea9", "\ud86d\udde1");
        map.put("\ud865\udeb5", "\ud866\udc01");
        map.put("\ud865\udec6", "\ud866\udc02");
        map.put("\ud865\udecc", "\ud86d\udde4");
        map.put("\ud865\udee1", "\ud86d\udde8");
        map.put("\ud865\udee9", "\ud866\udc03");
        map.put("\ud865\udf07", "\ud866\udc09");
        map.put("\ud865\udf26", "\ud866\udc06");
        map.put("\ud865\udf35", "\ud866\udc0a");
        map.put("\ud865\udf54", "\ud866\udc0b");
        map.put("\ud865\udf7d", "\ud86d\uddf3");
        map.put("\ud865\udf84", "\ud866\udc0e");
        map.put("\ud865\udfa6", "\ud866\udc0f");
        // Here the value is a single BMP char while the key is a surrogate pair, so a replacement
        // can be shorter than its key: the key has length 2 and the value length 1.
        map.put("\ud865\udfaf", "\u4b6a");
        map.put("\ud865\udfd0", "\ud866\udc05");
        map.put("\ud865\udfd7", "\ud86d\uddda");
        map.put("\ud866\udc34", "\ud866\udc20");
        map.put("\ud866\udc63", "\ud866\udc56");
        map.put("\ud866\udc7a", "\ud866\udde6");
        map.put("\ud866\udca1", "\ud866\uddec");
        map.put("\ud866\udcb4", "\ud866\uddf5");
        map.put("\ud866\udcb8", "\ud866\uddf3");
        map.put("\ud866\udcbe", "\ud866\uddee");
        map.put("\ud866\udccf", "\ud866\uddf6");
        // Another value that is one char long against a two-char key.
        map.put("\ud866\udcd1", "\u4bc3");
        map.put("\ud866\udceb", "\ud866\uddf8");
        map.put("\ud866\udcf5", "\ud866\uddfb");
        map.put("\ud866\udcfa", "\ud866\uddfc");
        map.put("\ud866\udd0a", "\ud866\udde9");
        map.put("\ud866\udd19", "\ud866\ude06");
        map.put("\ud866\udd32", "\ud866\ude09");
        map.put("\ud866\udd38", "\ud866\ude05");
        map.put("\ud866\udd44", "\ud866\ude0b");
        map.put("\ud866\udd47", "\ud866\ude0d");
        map.put("\ud866\udd49", "\ud866\uddf1");
        map.put("\ud866\udd51", "\ud866\ude0c");
        map.put("\ud866\udda0", "\ud86e\udc0c");
        map.put("\ud866\uddc6", "\ud866\ude10");
        map.put("\ud866\udf59", "\ud866\udf23");
        map.put("\ud866\udfc1", "\ud86d\ude42");
        map.put("\ud866\udff3", "\ud866\udfd2");
        map.put("\ud867\udc00", "\ud866\udf24");
        map.put("\ud867\udc39", "\ud867\udc30");
        map.put("\ud867\udce4", "\ud867\udc92");
        map.put("\ud867\udd35", "\ud867\udd0c");
        map.put("\ud867\udd66", "\ud86e\udc0f");
        map.put("\ud867\udd69", "\ud867\udf7a");
        map.put("\ud867\udd79", "\ud867\udf7b");
        map.put("\ud867\udd81", "\ud86d\ude8e");
        // The third and last single-char value in this batch.
        map.put("\ud867\udd98", "\u4c9e");
        map.put("\ud867\uddb0", "\ud867\udf7f");
        map.put("\ud867\uddb1", "\ud867\udf7d");
        map.put("\ud867\uddf0", "\ud867\udf84");
        map.put("\ud867\ude03", "\ud867\udf85");
        map.put("\ud867\ude04", "\ud86d\ude9d");
        map.put("\ud867\ude21", "\ud86d\ude9f");
        map.put("\ud867\ude26", "\ud867\udf86");
        map.put("\ud867\uded7", "\ud86d\udea8");
        map.put("\ud867\udeec", "\ud86d\udea9");
        map.put("\ud867\udeee", "\ud86d\ude98");
        map.put("\ud867\udf36", "\ud86d\udeac");
        map.put("\ud867\udf47", "\ud867\udf8e");
        map.put("\ud867\udfc5", "\ud86e\udc16");
        map.put("\ud867\udfe4", "\ud86d\udee0");
        map.put("\ud867\udfea", "\ud868\ude44");
        map.put("\ud868\udc16", "\ud86d\udee7");
        map.put("\ud868\udc26", "\ud868\ude45");
        map.put("\ud868\udc3e", "\ud868\ude4b");
        map.put("\ud868\udc48", "\ud868\ude49");
        map.put("\ud868\udc56", "\ud868\ude4c");
        map.put("\ud868\udc86", "\ud868\ude4e");
        map.put("\ud868\udccd", "\ud868\ude50");
        map.put("\ud868\udccf", "\ud868\ude4f");
        map.put("\ud868\udcd2", "\ud86d\udefb");
        map.put("\ud868\udce7", "\ud86d\udef9");
        map.put("\ud868\udd06", "\ud868\ude54");
        map.put("\ud868\udd15", "\ud868\ude52");
        map.put("\ud868\udd42", "\ud86d\udf02");
        map.put("\ud868\uddb7", "\ud86d\udefe");
        map.put("\ud868\uddf3", "\ud868\ude55");
        map.put("\ud868\ude3c", "\ud884\ude9c");
        map.put("\ud868\ude78", "\ud86d\udf0a");
        map.put("\ud868\udeff", "\ud86e\uddee");
        map.put("\ud868\udf2d", "\ud86d\udf13");
        map.put("\ud868\udf60", "\ud86d\udf15");
        map.put("\ud869\udcf0", "\ud86d\udf1f");
        map.put("\ud869\udd35", "\ud869\udd2d");
        map.put("\ud869\ude00", "\ud869\ude8f");
        map.put("\ud869\ude2f", "\ud869\ude90");
        map.put("\ud869\ude4f", "\ud86d\udf2f");
        map.put("\ud869\udfd6", "\ud841\udefe");
        map.put("\ud86b\uddd3", "\ud84f\uddad");
        map.put("\ud86d\udca1", "\ud86d\udcf7");
        map.put("\ud86d\udf26", "\ud86d\udf2b");
    }
}
