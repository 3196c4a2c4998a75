/*
 * Companion exposing the shared LyricWordSerializer instance as the kotlinx.serialization
 * KSerializer for LyricWord.
 */
package io.github.torsania.lyricon.lyric.model;

import kotlinx.serialization.KSerializer;

import unnamed.LyricWord;
import unnamed.LyricWordSerializer;

public final class LyricWord$Companion {

    public final KSerializer<LyricWord> serializer() {
        return LyricWordSerializer.INSTANCE;
    }
}
