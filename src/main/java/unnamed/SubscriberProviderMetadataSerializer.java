/*
 * Maps ProviderMetadata to a structure with one element, index 0, that carries a string map
 * through LyricMetadataSerializer.MAP. Decoding gathers the map in a local variable and builds the
 * ProviderMetadata only after endStructure. The constructor it uses depends on whether a map was
 * read.
 */
package unnamed;

import io.github.torsania.lyricon.subscriber.ProviderMetadata;

import java.util.Map;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

/**
 * Serializer for the subscriber's ProviderMetadata: one optional element, "map"; a missing map
 * decodes to an empty one, an empty map is left out unless the encoder asks for defaults.
 */
public final class SubscriberProviderMetadataSerializer implements GeneratedSerializer<ProviderMetadata> {
    public static final SubscriberProviderMetadataSerializer INSTANCE = new SubscriberProviderMetadataSerializer();
    private static final SerialDescriptor descriptor;

    static {
        PluginGeneratedSerialDescriptor d =
                new PluginGeneratedSerialDescriptor("io.github.torsania.lyricon.subscriber.ProviderMetadata", INSTANCE, 1);
        d.addElement("map", true);
        descriptor = d;
    }

    @Override
    public final KSerializer<?>[] childSerializers() {
        return new KSerializer[]{LyricMetadataSerializer.MAP};
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, ProviderMetadata value) {
        CompositeEncoder c = encoder.beginStructure(descriptor);
        // value.map is dereferenced here, so it must be non-null.
        if (c.shouldEncodeElementDefault(descriptor, 0) || !value.map.isEmpty()) {
            c.encodeSerializableElement(descriptor, 0, LyricMetadataSerializer.MAP, value.map);
        }
        c.endStructure(descriptor);
    }

    @Override
    public final ProviderMetadata deserialize(Decoder decoder) {
        CompositeDecoder c = decoder.beginStructure(descriptor);
        Map<String, String> map = null;
        if (c.decodeSequentially()) {
            // Sequential mode reads element 0 exactly once, with no previous value and no index
            // loop.
            map = c.decodeSerializableElement(descriptor, 0, LyricMetadataSerializer.MAP, null);
        } else {
            // Loops until the decoder returns -1. Any index other than 0 throws, and a repeated
            // map element receives the earlier map as its previous value.
            for (int index = c.decodeElementIndex(descriptor); index != -1; index = c.decodeElementIndex(descriptor)) {
                if (index != 0) {
                    throw new UnknownFieldException(index);
                }
                map = c.decodeSerializableElement(descriptor, 0, LyricMetadataSerializer.MAP, map);
            }
        }
        c.endStructure(descriptor);
        // A null map means the element never arrived, so the no-argument constructor is used; a
        // map that was read goes into the one-argument constructor.
        return map == null ? new ProviderMetadata() : new ProviderMetadata(map);
    }
}
