package io.github.torsania.lyricon.lyric.model;

import kotlinx.serialization.KSerializer;

import unnamed.Song;
import unnamed.SongSerializer;

public final class Song$Companion {

    /**
     * Always returns the one shared SongSerializer, never a new instance.
     */
    public final KSerializer<Song> serializer() {
        return SongSerializer.INSTANCE;
    }
}
