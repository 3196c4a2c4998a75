/*
 * Companion that returns the singleton LyricTimingSerializer as the KSerializer for LyricTiming
 * objects.
 */
package io.github.torsania.lyricon.lyric.model;

import kotlinx.serialization.KSerializer;

import unnamed.LyricTiming;
import unnamed.LyricTimingSerializer;

public final class LyricTiming$Companion {

    public final KSerializer<LyricTiming> serializer() {
        return LyricTimingSerializer.INSTANCE;
    }
}
