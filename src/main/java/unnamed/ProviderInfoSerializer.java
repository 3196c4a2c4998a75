/*
 * Converts a ProviderInfo to and from kotlinx.serialization's structured form using five indexed
 * elements: 0 id, 1 name, 2 logo, 3 metadata, 4 summary. Serialization always writes id and name,
 * and hands the three nullable elements to LyricWordSerializer.encodeNullable. Deserialization
 * fills a new ProviderInfo and records in a bit mask which indices arrived. After closing the
 * structure, it fails if id or name did not arrive.
 */
package unnamed;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;

/**
 * Serializer for the provider's ProviderInfo: id and name are required; logo, metadata and summary
 * are optional (default null) and left out when null unless the encoder asks for defaults.
 */
public final class ProviderInfoSerializer implements GeneratedSerializer<ProviderInfo> {
    public static final ProviderInfoSerializer INSTANCE = new ProviderInfoSerializer();
    private static final SerialDescriptor descriptor;

    static {
        PluginGeneratedSerialDescriptor d =
                new PluginGeneratedSerialDescriptor("io.github.torsania.lyricon.provider.ProviderInfo", INSTANCE, 5);
        // The false flag makes id required, and name on the next line is required the same way.
        // deserialize enforces both through its seen mask.
        d.addElement("id", false);
        d.addElement("name", false);
        d.addElement("logo", true);
        d.addElement("metadata", true);
        d.addElement("summary", true);
        descriptor = d;
    }

    @Override
    public final KSerializer<?>[] childSerializers() {
        // The last entry, for summary, reuses the nullable string serializer shared with
        // LyricWordSerializer.
        return new KSerializer[]{StringSerializer.INSTANCE, StringSerializer.INSTANCE,
                BuiltinSerializersKt.getNullable(ProviderLogoSerializer.INSTANCE),
                BuiltinSerializersKt.getNullable(ProviderMetadataSerializer.INSTANCE), LyricWordSerializer.TEXT};
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, ProviderInfo value) {
        CompositeEncoder c = encoder.beginStructure(descriptor);
        // id and name go through encodeStringElement with no default check, so every output
        // contains them.
        c.encodeStringElement(descriptor, 0, value.id);
        c.encodeStringElement(descriptor, 1, value.name);
        LyricWordSerializer.encodeNullable(c, descriptor, 2, ProviderLogoSerializer.INSTANCE, value.logo);
        LyricWordSerializer.encodeNullable(c, descriptor, 3, ProviderMetadataSerializer.INSTANCE, value.metadata);
        LyricWordSerializer.encodeNullable(c, descriptor, 4, StringSerializer.INSTANCE, value.summary);
        c.endStructure(descriptor);
    }

    @Override
    public final ProviderInfo deserialize(Decoder decoder) {
        CompositeDecoder c = decoder.beginStructure(descriptor);
        ProviderInfo info = new ProviderInfo();
        // Bit n is set once element n has been decoded.
        int seen = 0;
        boolean sequential = c.decodeSequentially();
        int next = 0;
        while (true) {
            // Sequential decoders yield indices 0 to 4 in order and then -1. Other decoders report
            // each index themselves and end with -1.
            int index = sequential ? (next < 5 ? next++ : -1) : c.decodeElementIndex(descriptor);
            if (index == -1) {
                break;
            }
            switch (index) {
                case 0:
                    info.id = c.decodeStringElement(descriptor, 0);
                    break;
                case 1:
                    info.name = c.decodeStringElement(descriptor, 1);
                    break;
                case 2:
                    info.logo = (ProviderLogo) c.decodeNullableSerializableElement(descriptor, 2, ProviderLogoSerializer.INSTANCE, info.logo);
                    break;
                case 3:
                    info.metadata = (ReadOnlyStringMap) c.decodeNullableSerializableElement(descriptor, 3, ProviderMetadataSerializer.INSTANCE, info.metadata);
                    break;
                case 4:
                    info.summary = c.decodeNullableSerializableElement(descriptor, 4, StringSerializer.INSTANCE, info.summary);
                    break;
                default:
                    throw new UnknownFieldException(index);
            }
            // The bit is set after the switch, so an unknown index throws before it can mark
            // anything. For example, input holding only id and summary gives seen = 1 | 16 = 17.
            seen |= 1 << index;
        }
        c.endStructure(descriptor);
        // id and name (bits 0 and 1) are required.
        if ((seen & 3) != 3) {
            // With seen = 17, the test 17 & 3 gives 1, not 3, so name counts as missing and
            // decoding fails here. The seen and required masks are checked against the descriptor.
            kotlinx.serialization.internal.PluginExceptionsKt.throwMissingFieldException(seen, 3, descriptor);
        }
        return info;
    }
}
