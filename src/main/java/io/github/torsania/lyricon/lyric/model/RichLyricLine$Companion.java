/*
 * Companion whose serializer method hands back the single RichLyricLineSerializer instance as
 * KSerializer of RichLyricLine.
 */
package io.github.torsania.lyricon.lyric.model;

import kotlinx.serialization.KSerializer;

import unnamed.RichLyricLine;
import unnamed.RichLyricLineSerializer;

public final class RichLyricLine$Companion {

    public final KSerializer<RichLyricLine> serializer() {
        return RichLyricLineSerializer.INSTANCE;
    }
}
