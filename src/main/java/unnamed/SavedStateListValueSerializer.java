/*
 * Writes and reads SavedStateListValue as a kotlinx.serialization structure with one required
 * element, "value", at index 0. One shared serializer and one descriptor serve every call; the
 * descriptor is built in the static block. The serializer for the list is looked up from
 * SavedStateListValue.childSerializers[0] on each use rather than cached here. deserialize accepts
 * both sequential and indexed decoding, and it fails when "value" never arrives.
 */
package unnamed;

import java.util.List;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

/** Serializer for SavedStateListValue: one required element, "value", a list of Bundles. */
public final class SavedStateListValueSerializer implements GeneratedSerializer<SavedStateListValue> {
    /**
     * The static block passes INSTANCE to the descriptor. Static initializers run in the order
     * they are written, so this field must stay above that block or the descriptor would receive
     * null.
     */
    public static final SavedStateListValueSerializer INSTANCE = new SavedStateListValueSerializer();
    private static final SerialDescriptor descriptor;

    static {
        PluginGeneratedSerialDescriptor d =
                new PluginGeneratedSerialDescriptor("androidx.savedstate.serialization.serializers.SavedStateListValue", INSTANCE, 1);
        // false marks "value" as required. The presence mask that deserialize checks therefore has
        // to reach 1.
        d.addElement("value", false);
        descriptor = d;
    }

    @SuppressWarnings("unchecked")
    private static KSerializer<List> list() {
        // The entry is read through getValue() and cast to a raw List serializer. The cast is
        // unchecked: a wrong entry only fails later, when a list is encoded or decoded.
        return (KSerializer<List>) SavedStateListValue.childSerializers[0].getValue();
    }

    @Override
    public final KSerializer<?>[] childSerializers() {
        return new KSerializer[]{list()};
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, SavedStateListValue value) {
        CompositeEncoder c = encoder.beginStructure(descriptor);
        c.encodeSerializableElement(descriptor, 0, list(), value.value);
        c.endStructure(descriptor);
    }

    @Override
    public final SavedStateListValue deserialize(Decoder decoder) {
        CompositeDecoder c = decoder.beginStructure(descriptor);
        SavedStateListValue result = new SavedStateListValue();
        int seen = 0;
        // When the decoder reports sequential mode, it promises every element in declaration
        // order. Element 0 is then read once, without asking for indices.
        if (c.decodeSequentially()) {
            result.value = c.decodeSerializableElement(descriptor, 0, list(), null);
            seen = 1;
        } else {
            // decodeElementIndex returns -1 once the structure has no more elements. With no
            // elements at all the loop never runs, and seen stays 0.
            for (int index = c.decodeElementIndex(descriptor); index != -1; index = c.decodeElementIndex(descriptor)) {
                if (index != 0) {
                    throw new UnknownFieldException(index);
                }
                // The value decoded so far is passed back in, so a repeated "value" key lets the
                // decoder merge into it or replace it.
                result.value = c.decodeSerializableElement(descriptor, 0, list(), result.value);
                seen = 1;
            }
        }
        c.endStructure(descriptor);
        // seen is a bitmask of the elements read, and 1 is the mask with only element 0 set. Any
        // other value makes throwMissingFieldException name "value" as missing.
        if (seen != 1) {
            PluginExceptionsKt.throwMissingFieldException(seen, 1, descriptor);
        }
        return result;
    }
}
