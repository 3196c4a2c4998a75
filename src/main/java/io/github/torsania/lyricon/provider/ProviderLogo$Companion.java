package io.github.torsania.lyricon.provider;

import kotlinx.serialization.KSerializer;

import unnamed.ProviderLogo;
import unnamed.ProviderLogoSerializer;

public final class ProviderLogo$Companion {

    /**
     * Serializes the provider package's ProviderLogo through one shared serializer instance.
     */
    public final KSerializer<ProviderLogo> serializer() {
        return ProviderLogoSerializer.INSTANCE;
    }
}
