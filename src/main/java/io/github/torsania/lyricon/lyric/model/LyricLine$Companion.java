/*
 * Companion supplying the singleton LyricLineSerializer as the kotlinx.serialization KSerializer
 * for LyricLine.
 */
package io.github.torsania.lyricon.lyric.model;

import kotlinx.serialization.KSerializer;

import unnamed.LyricLine;
import unnamed.LyricLineSerializer;

public final class LyricLine$Companion {

    public final KSerializer<LyricLine> serializer() {
        return LyricLineSerializer.INSTANCE;
    }
}
