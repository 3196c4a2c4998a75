/*
 * Encodes and decodes LongValue as a structure with one long element at index 0, using the
 * descriptor built when the class loads. serialize always writes the element. deserialize accepts
 * either sequential or indexed decoding, and it throws a missing-field error when no value
 * arrived.
 */
package unnamed;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

/** Serializer for LongValue: one required long element, "value". */
public final class LongValueSerializer implements GeneratedSerializer<LongValue> {
    public static final LongValueSerializer INSTANCE = new LongValueSerializer();
    private static final SerialDescriptor descriptor;

    static {
        // The trailing 1 is the element count and must match the single addElement call. The false
        // flag marks "value" as required.
        PluginGeneratedSerialDescriptor d =
                new PluginGeneratedSerialDescriptor("androidx.savedstate.serialization.serializers.LongValue", INSTANCE, 1);
        d.addElement("value", false);
        descriptor = d;
    }

    @Override
    public final KSerializer<?>[] childSerializers() {
        return new KSerializer[]{LongSerializer.INSTANCE};
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, LongValue value) {
        CompositeEncoder c = encoder.beginStructure(descriptor);
        c.encodeLongElement(descriptor, 0, value.value);
        c.endStructure(descriptor);
    }

    @Override
    public final LongValue deserialize(Decoder decoder) {
        CompositeDecoder c = decoder.beginStructure(descriptor);
        LongValue result = new LongValue();
        // seen is a bitmask of the elements decoded. With one element, bit 0 set means "value"
        // arrived. throwMissingFieldException receives this mask and the required mask 1 so it can
        // name the missing element.
        int seen = 0;
        // Sequential decoders promise every element in order, so index 0 is read directly without
        // asking for indices.
        if (c.decodeSequentially()) {
            result.value = c.decodeLongElement(descriptor, 0);
            seen = 1;
        } else {
            // Indexed decoders report element indices until -1 (DECODE_DONE). A repeated "value"
            // overwrites the earlier one, and any other index throws UnknownFieldException.
            for (int index = c.decodeElementIndex(descriptor); index != -1; index = c.decodeElementIndex(descriptor)) {
                if (index != 0) {
                    throw new UnknownFieldException(index);
                }
                result.value = c.decodeLongElement(descriptor, 0);
                seen = 1;
            }
        }
        c.endStructure(descriptor);
        if (seen != 1) {
            PluginExceptionsKt.throwMissingFieldException(seen, 1, descriptor);
        }
        return result;
    }
}
