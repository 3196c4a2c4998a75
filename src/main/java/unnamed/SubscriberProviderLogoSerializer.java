/*
 * Writes and reads a SubscriberProviderLogo as three elements: data through ByteArraySerializer,
 * type as an int and colorful as a boolean, indexed 0, 1 and 2 by the descriptor built in the
 * static block. serialize writes all three in index order. deserialize fills a fresh logo in
 * whatever order the decoder reports, then checks that the two required elements arrived.
 */
package unnamed;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.ByteArraySerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

/**
 * Serializer for the subscriber's ProviderLogo, the same shape as ProviderLogoSerializer: data and
 * type required, colorful optional (default false).
 */
public final class SubscriberProviderLogoSerializer implements GeneratedSerializer<SubscriberProviderLogo> {
    public static final SubscriberProviderLogoSerializer INSTANCE = new SubscriberProviderLogoSerializer();
    private static final SerialDescriptor descriptor;

    static {
        PluginGeneratedSerialDescriptor d =
                new PluginGeneratedSerialDescriptor("io.github.torsania.lyricon.subscriber.ProviderLogo", INSTANCE, 3);
        d.addElement("data", false);
        d.addElement("type", false);
        d.addElement("colorful", true);
        descriptor = d;
    }

    @Override
    public final KSerializer<?>[] childSerializers() {
        return new KSerializer[]{ByteArraySerializer.INSTANCE, IntSerializer.INSTANCE, BooleanSerializer.INSTANCE};
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, SubscriberProviderLogo value) {
        CompositeEncoder c = encoder.beginStructure(descriptor);
        c.encodeSerializableElement(descriptor, 0, ByteArraySerializer.INSTANCE, value.data);
        c.encodeIntElement(descriptor, 1, value.type);
        // A true flag is always written. A false flag is written only if the encoder asks for
        // defaults; otherwise it is left out and decodes back to false.
        if (c.shouldEncodeElementDefault(descriptor, 2) || value.colorful) {
            c.encodeBooleanElement(descriptor, 2, value.colorful);
        }
        c.endStructure(descriptor);
    }

    @Override
    public final SubscriberProviderLogo deserialize(Decoder decoder) {
        CompositeDecoder c = decoder.beginStructure(descriptor);
        SubscriberProviderLogo logo = new SubscriberProviderLogo();
        int seen = 0;
        boolean sequential = c.decodeSequentially();
        int next = 0;
        while (true) {
            // Sequential mode yields 0, 1 and 2 and then -1. Otherwise the decoder names each
            // index until it returns -1.
            int index = sequential ? (next < 3 ? next++ : -1) : c.decodeElementIndex(descriptor);
            if (index == -1) {
                break;
            }
            switch (index) {
                case 0:
                    // Passes the current array as the previous value for this element.
                    logo.data = c.decodeSerializableElement(descriptor, 0, ByteArraySerializer.INSTANCE, logo.data);
                    break;
                case 1:
                    logo.type = c.decodeIntElement(descriptor, 1);
                    break;
                case 2:
                    logo.colorful = c.decodeBooleanElement(descriptor, 2);
                    break;
                default:
                    throw new UnknownFieldException(index);
            }
            seen |= 1 << index;
        }
        c.endStructure(descriptor);
        // Mask 3 covers data and type. For example, seen = 0b101 (data and colorful) gives 5 & 3 =
        // 1, which is not 3, so MissingFieldException is thrown for type.
        if ((seen & 3) != 3) {
            PluginExceptionsKt.throwMissingFieldException(seen, 3, descriptor);
        }
        return logo;
    }
}
