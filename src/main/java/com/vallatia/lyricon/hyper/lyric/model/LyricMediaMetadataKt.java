package com.vallatia.lyricon.hyper.lyric.model;

import unnamed.StringQuery;
import unnamed.TextRegex;

public final class LyricMediaMetadataKt {
    private static final TextRegex mediaTextWhitespace = new TextRegex("\\s+");

    /**
     * Collapses whitespace runs to one space, then trims, and never returns an empty string: "
     * a\t b " gives "a b", and "   " gives null.
     */
    static final String normalizeMediaText(String str) {
        if (str != null) {
            String string = StringQuery.trimText(mediaTextWhitespace.replace(str, " ")).toString();
            if (string.length() > 0) {
                return string;
            }
        }
        return null;
    }
}
