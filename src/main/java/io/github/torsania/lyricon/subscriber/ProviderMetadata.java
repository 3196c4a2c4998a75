/*
 * A read-only String-to-String map, serialisable with kotlinx.serialization, backed by an
 * unmodifiable copy. AbstractMap derives size, containsKey, equals and hashCode from entrySet, so
 * two instances with the same pairs compare equal.
 */
package io.github.torsania.lyricon.subscriber;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import kotlinx.serialization.Serializable;

/**
 * The active provider's metadata as a subscriber sees it: a read-only string map. In JSON it is
 * {"map": {...}} (unnamed.SubscriberProviderMetadataSerializer).
 */
@Serializable
public final class ProviderMetadata extends AbstractMap<String, String> {
    public static final ProviderMetadata$Companion Companion = new ProviderMetadata$Companion();
    public Map<String, String> map;

    public ProviderMetadata() {
        this.map = Collections.emptyMap();
    }

    public ProviderMetadata(Map<String, String> map) {
        // Copies first, so later changes to the caller's map never show here; the LinkedHashMap
        // keeps the caller's iteration order.
        this.map = Collections.unmodifiableMap(new LinkedHashMap<>(map));
    }

    @Override
    public final Set<Map.Entry<String, String>> entrySet() {
        return this.map.entrySet();
    }

    @Override
    public final String get(Object key) {
        // Looks up directly in the backing map instead of AbstractMap's scan over entrySet.
        return this.map.get(key);
    }
}
