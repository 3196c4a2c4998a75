/*
 * Carries four public fields: provider package, player package, logo and metadata. The two getters
 * expose only the packages. equals, hashCode and toString all cover all four fields, with
 * null-safe comparison, so equal instances also hash alike.
 */
package unnamed;

import io.github.torsania.lyricon.subscriber.ProviderInfo$Companion;
import io.github.torsania.lyricon.subscriber.ProviderMetadata;

import java.util.Objects;

import kotlinx.serialization.Serializable;

/**
 * The provider that is active now, as the bridge tells its subscribers (io.github.torsania.
 * lyricon.subscriber.ProviderInfo): the provider's package, the player's package, logo and
 * metadata. HubLyricRelay reads the two package names.
 */
@Serializable
public final class ActiveProviderInfo {
    /**
     * The companion instance is of type ProviderInfo$Companion, not a companion named after this
     * class.
     */
    public static final ProviderInfo$Companion Companion = new ProviderInfo$Companion();
    public String providerPackage;
    public String playerPackage;
    public SubscriberProviderLogo logo;
    public ProviderMetadata metadata;

    public final String getProviderPackage() {
        return this.providerPackage;
    }

    public final String getPlayerPackage() {
        return this.playerPackage;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // instanceof also rejects null, so equals(null) is false.
        if (!(other instanceof ActiveProviderInfo)) {
            return false;
        }
        ActiveProviderInfo p = (ActiveProviderInfo) other;
        // Metadata compares by its entries through AbstractMap.equals; for example, two instances
        // with the same packages, null logos and equal pairs are equal.
        return Objects.equals(this.providerPackage, p.providerPackage) && Objects.equals(this.playerPackage, p.playerPackage)
                && Objects.equals(this.logo, p.logo) && Objects.equals(this.metadata, p.metadata);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.providerPackage, this.playerPackage, this.logo, this.metadata);
    }

    @Override
    public final String toString() {
        // The printed type name is ProviderInfo, not this class's name.
        return "ProviderInfo(providerPackage=" + this.providerPackage + ", playerPackage=" + this.playerPackage
                + ", logo=" + this.logo + ", metadata=" + this.metadata + ")";
    }
}
