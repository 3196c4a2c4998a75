/*
 * Normalizes media text by collapsing each whitespace run into one space and trimming the ends.
 */
package com.vallatia.lyricon.hyper.lyric.model;

import kotlin.text.Regex;
import kotlin.text.StringsKt;

public final class LyricMediaMetadataKt {
    private static final Regex mediaTextWhitespace = new Regex("\\s+");

    static final String normalizeMediaText(String str) {
        if (str != null) {
            // Example: "  a\n\tb " becomes "a b"; a null or all-whitespace input gives null.
            String string = StringsKt.trim((CharSequence) mediaTextWhitespace.replace(str, " ")).toString();
            if (string.length() > 0) {
                return string;
            }
        }
        return null;
    }
}
