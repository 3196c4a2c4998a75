/*
 * Companion in the subscriber package that returns the singleton
 * SubscriberProviderMetadataSerializer as the KSerializer for this package's own ProviderMetadata
 * type.
 */
package io.github.torsania.lyricon.subscriber;

import kotlinx.serialization.KSerializer;

import io.github.torsania.lyricon.subscriber.ProviderMetadata;
import unnamed.SubscriberProviderMetadataSerializer;

public final class ProviderMetadata$Companion {

    public final KSerializer<ProviderMetadata> serializer() {
        return SubscriberProviderMetadataSerializer.INSTANCE;
    }
}
