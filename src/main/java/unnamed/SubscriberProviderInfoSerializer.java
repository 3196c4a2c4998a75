/*
 * Converts an ActiveProviderInfo to and from a four-element structure whose indices are fixed by
 * the descriptor built once in the static block: 0 providerPackage, 1 playerPackage, 2 logo, 3
 * metadata. serialize writes element 0 as a string and hands elements 1 to 3 to
 * LyricWordSerializer.encodeNullable along with their element serializers. deserialize fills a
 * fresh ActiveProviderInfo element by element and hands logo and metadata to
 * SubscriberProviderLogoSerializer and SubscriberProviderMetadataSerializer. Both directions
 * depend on the same index numbering.
 */
package unnamed;

import io.github.torsania.lyricon.subscriber.ProviderMetadata;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;

/**
 * Serializer for the subscriber's ProviderInfo (ActiveProviderInfo): providerPackage required,
 * playerPackage, logo and metadata optional (default null, left out when null).
 */
public final class SubscriberProviderInfoSerializer implements GeneratedSerializer<ActiveProviderInfo> {
    /**
     * Declared before the static block, and Java runs static initialisers in textual order, so
     * INSTANCE is already built when it is handed to the descriptor.
     */
    public static final SubscriberProviderInfoSerializer INSTANCE = new SubscriberProviderInfoSerializer();
    private static final SerialDescriptor descriptor;

    static {
        PluginGeneratedSerialDescriptor d =
                new PluginGeneratedSerialDescriptor("io.github.torsania.lyricon.subscriber.ProviderInfo", INSTANCE, 4);
        // The order of addElement calls sets the indices that serialize, deserialize and
        // childSerializers all use. The boolean marks the element as optional.
        d.addElement("providerPackage", false);
        d.addElement("playerPackage", true);
        d.addElement("logo", true);
        d.addElement("metadata", true);
        descriptor = d;
    }

    @Override
    public final KSerializer<?>[] childSerializers() {
        return new KSerializer[]{StringSerializer.INSTANCE, LyricWordSerializer.TEXT,
                BuiltinSerializersKt.getNullable(SubscriberProviderLogoSerializer.INSTANCE),
                BuiltinSerializersKt.getNullable(SubscriberProviderMetadataSerializer.INSTANCE)};
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, ActiveProviderInfo value) {
        CompositeEncoder c = encoder.beginStructure(descriptor);
        c.encodeStringElement(descriptor, 0, value.providerPackage);
        LyricWordSerializer.encodeNullable(c, descriptor, 1, StringSerializer.INSTANCE, value.playerPackage);
        LyricWordSerializer.encodeNullable(c, descriptor, 2, SubscriberProviderLogoSerializer.INSTANCE, value.logo);
        LyricWordSerializer.encodeNullable(c, descriptor, 3, SubscriberProviderMetadataSerializer.INSTANCE, value.metadata);
        c.endStructure(descriptor);
    }

    @Override
    public final ActiveProviderInfo deserialize(Decoder decoder) {
        CompositeDecoder c = decoder.beginStructure(descriptor);
        // Starts from the object's own defaults, so any element absent from the input keeps its
        // default value.
        ActiveProviderInfo info = new ActiveProviderInfo();
        int seen = 0;
        boolean sequential = c.decodeSequentially();
        int next = 0;
        while (true) {
            // In sequential mode the decoder guarantees every element in order, so indices 0 to 3
            // are produced and then -1. Otherwise the decoder reports each index, and -1 ends the
            // loop.
            int index = sequential ? (next < 4 ? next++ : -1) : c.decodeElementIndex(descriptor);
            if (index == -1) {
                break;
            }
            switch (index) {
                case 0:
                    info.providerPackage = c.decodeStringElement(descriptor, 0);
                    break;
                case 1:
                    // The value already held is passed as the previous value for this element.
                    info.playerPackage = c.decodeNullableSerializableElement(descriptor, 1, StringSerializer.INSTANCE, info.playerPackage);
                    break;
                case 2:
                    info.logo = c.decodeNullableSerializableElement(descriptor, 2, SubscriberProviderLogoSerializer.INSTANCE, info.logo);
                    break;
                case 3:
                    info.metadata = c.decodeNullableSerializableElement(descriptor, 3, SubscriberProviderMetadataSerializer.INSTANCE, info.metadata);
                    break;
                default:
                    throw new UnknownFieldException(index);
            }
            // Records which elements arrived. For example, reading providerPackage and logo gives
            // seen = 0b101 = 5.
            seen |= 1 << index;
        }
        c.endStructure(descriptor);
        // Only bit 0 is required. For example, seen = 6 (only playerPackage and logo) gives 6 & 1
        // = 0, which throws MissingFieldException for providerPackage.
        if ((seen & 1) != 1) {
            PluginExceptionsKt.throwMissingFieldException(seen, 1, descriptor);
        }
        return info;
    }
}
