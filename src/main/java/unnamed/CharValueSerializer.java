/*
 * Converts a char holder to and from a kotlinx.serialization structure with one required char
 * element at index 0. Both directions share one descriptor built in the static initializer.
 * deserialize reads the element either in sequential mode or through the index loop, checks that
 * it was present, and only then builds the holder. serialize writes the same single element
 * between beginStructure and endStructure.
 */
package unnamed;

import java.lang.invoke.VarHandle;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.CharSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

/**
 * Serializer for CharHolder (serial name CharValue), written as a structure with one required char element, value, at index 0.
 */
public final class CharValueSerializer implements GeneratedSerializer {
    public static final CharValueSerializer INSTANCE = new CharValueSerializer();
    private static final SerialDescriptor descriptor;

    static {
        // Static initializers run in textual order, so INSTANCE is already assigned when this
        // block runs and the descriptor gets a non-null serializer; the final 1 is the element
        // count.
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("androidx.savedstate.serialization.serializers.CharValue", INSTANCE, 1);
        // Passing false makes the element required, which is why deserialize reports it as missing
        // when it is absent.
        pluginGeneratedSerialDescriptor.addElement("value", false);
        descriptor = pluginGeneratedSerialDescriptor;
    }

    @Override
    public final KSerializer[] childSerializers() {
        return new KSerializer[]{CharSerializer.INSTANCE};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        char c = 0;
        SerialDescriptor desc = getDescriptor();
        CompositeDecoder composite = decoder.beginStructure(desc);
        // Bit mask of the decoded elements, where bit 0 stands for the value element.
        int seen = 0;
        // In sequential mode the format delivers elements in declaration order, so index 0 is read
        // without asking for indices.
        if (composite.decodeSequentially()) {
            c = composite.decodeCharElement(desc, 0);
            seen = 1;
        } else {
            boolean reading = true;
            while (reading) {
                int index = composite.decodeElementIndex(desc);
                if (index == -1) {
                    reading = false;
                } else {
                    if (index != 0) {
                        // reports the unknown element index
                        throw new UnknownFieldException(index);
                    }
                    c = composite.decodeCharElement(desc, 0);
                    seen = 1;
                }
            }
        }
        composite.endStructure(desc);
        // Example: an empty structure leaves seen at 0, so 1 != 0 and the missing-field exception
        // is raised with mask 0 against expected mask 1.
        if (1 != seen) {
            PluginExceptionsKt.throwMissingFieldException(seen, 1, INSTANCE.getDescriptor());
        }
        CharHolder charValue = new CharHolder();
        charValue.value = c;
        // Keeps the store to value ordered before the holder is returned and published.
        VarHandle.storeStoreFence();
        return charValue;
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        CharHolder charValue = (CharHolder) value;
        SerialDescriptor desc = getDescriptor();
        CompositeEncoder composite = encoder.beginStructure(desc);
        composite.encodeCharElement(desc, 0, charValue.value);
        composite.endStructure(desc);
    }

    @Override
    public final KSerializer[] typeParametersSerializers() {
        return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
    }
}
