/*
 * Companion in the subscriber package whose serializer method returns the shared
 * SubscriberProviderLogoSerializer for SubscriberProviderLogo values.
 */
package io.github.torsania.lyricon.subscriber;

import kotlinx.serialization.KSerializer;

import unnamed.SubscriberProviderLogo;
import unnamed.SubscriberProviderLogoSerializer;

public final class ProviderLogo$Companion {

    public final KSerializer<SubscriberProviderLogo> serializer() {
        return SubscriberProviderLogoSerializer.INSTANCE;
    }
}
