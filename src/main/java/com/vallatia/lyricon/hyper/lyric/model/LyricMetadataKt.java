package com.vallatia.lyricon.hyper.lyric.model;

import java.util.Arrays;

import unnamed.ArrayConversions;
import unnamed.ColorLut;

public final class LyricMetadataKt {
    public static final LyricMetadata lyricMetadataOf(ColorLut... metadata) {
        // Copying the varargs array means the list does not share the caller's array.
        return new LyricMetadata(ArrayConversions.toList(Arrays.copyOf(metadata, metadata.length)));
    }
}
