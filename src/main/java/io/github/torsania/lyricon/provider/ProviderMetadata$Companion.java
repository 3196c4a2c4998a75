/*
 * Companion returning the shared ProviderMetadataSerializer, whose serialized type is
 * ReadOnlyStringMap rather than a ProviderMetadata class.
 */
package io.github.torsania.lyricon.provider;

import kotlinx.serialization.KSerializer;

import unnamed.ProviderMetadataSerializer;
import unnamed.ReadOnlyStringMap;

public final class ProviderMetadata$Companion {

    public final KSerializer<ReadOnlyStringMap> serializer() {
        return ProviderMetadataSerializer.INSTANCE;
    }
}
