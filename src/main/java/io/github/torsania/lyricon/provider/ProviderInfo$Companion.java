/*
 * Companion that supplies the singleton ProviderInfoSerializer as the KSerializer for
 * ProviderInfo.
 */
package io.github.torsania.lyricon.provider;

import kotlinx.serialization.KSerializer;

import unnamed.ProviderInfo;
import unnamed.ProviderInfoSerializer;

public final class ProviderInfo$Companion {

    public final KSerializer<ProviderInfo> serializer() {
        return ProviderInfoSerializer.INSTANCE;
    }
}
