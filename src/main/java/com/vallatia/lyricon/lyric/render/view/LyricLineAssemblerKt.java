/*
 * Holds one public string constant, a metadata key for the next-line preview.
 */
package com.vallatia.lyricon.lyric.render.view;

public final class LyricLineAssemblerKt {

    public static final String METADATA_NEXT_LINE_PREVIEW = "nextLinePreview";
}
