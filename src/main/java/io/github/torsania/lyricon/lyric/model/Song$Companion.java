/*
 * Companion returning the shared SongSerializer, which is typed as a KSerializer of SongDto.
 */
package io.github.torsania.lyricon.lyric.model;

import kotlinx.serialization.KSerializer;

import unnamed.SongDto;
import unnamed.SongSerializer;

public final class Song$Companion {

    public final KSerializer<SongDto> serializer() {
        return SongSerializer.INSTANCE;
    }
}
