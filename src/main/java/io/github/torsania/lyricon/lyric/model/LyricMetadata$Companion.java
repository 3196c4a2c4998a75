/*
 * Companion whose serializer method returns the shared LyricMetadataSerializer instance typed as
 * KSerializer of LyricMetadata.
 */
package io.github.torsania.lyricon.lyric.model;

import kotlinx.serialization.KSerializer;

import unnamed.LyricMetadata;
import unnamed.LyricMetadataSerializer;

public final class LyricMetadata$Companion {

    public final KSerializer<LyricMetadata> serializer() {
        return LyricMetadataSerializer.INSTANCE;
    }
}
