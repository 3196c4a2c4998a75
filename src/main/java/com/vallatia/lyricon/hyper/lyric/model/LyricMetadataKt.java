/*
 * Builds a LyricMetadata from key/value pairs through mapOf; for a duplicate key, the later pair's
 * value wins.
 */
package com.vallatia.lyricon.hyper.lyric.model;

import java.util.Arrays;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class LyricMetadataKt {
    public static final LyricMetadata lyricMetadataOf(Pair<String, String>... metadata) {
        return new LyricMetadata(MapsKt.mapOf(Arrays.copyOf(metadata, metadata.length)));
    }
}
