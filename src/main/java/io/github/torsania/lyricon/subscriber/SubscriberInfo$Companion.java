/*
 * Companion supplying the shared SubscriberInfoSerializer instance as the kotlinx.serialization
 * KSerializer for SubscriberInfo.
 */
package io.github.torsania.lyricon.subscriber;

import kotlinx.serialization.KSerializer;

import unnamed.SubscriberInfo;
import unnamed.SubscriberInfoSerializer;

public final class SubscriberInfo$Companion {

    public final KSerializer<SubscriberInfo> serializer() {
        return SubscriberInfoSerializer.INSTANCE;
    }
}
