/*
 * Companion in the subscriber package returning the singleton SubscriberProviderInfoSerializer,
 * which is typed as a KSerializer of ActiveProviderInfo.
 */
package io.github.torsania.lyricon.subscriber;

import kotlinx.serialization.KSerializer;

import unnamed.ActiveProviderInfo;
import unnamed.SubscriberProviderInfoSerializer;

public final class ProviderInfo$Companion {

    public final KSerializer<ActiveProviderInfo> serializer() {
        return SubscriberProviderInfoSerializer.INSTANCE;
    }
}
