/*
 * A kotlinx.serialization serializer for SavedStateArrayValue, encoded as a structure with one
 * required element, "value", that holds a Bundle array. That element always goes through the
 * lazily resolved serializer in SavedStateArrayValue.serializers[0]. serialize writes the element.
 * deserialize reads it either sequentially or through an index loop, insists that it appeared, and
 * then builds a new SavedStateArrayValue. One shared INSTANCE is used, and its descriptor is built
 * once in the static initializer.
 */
package unnamed;

import android.os.Bundle;

import java.lang.invoke.VarHandle;

import kotlinx.serialization.DeserializationStrategy;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.SerializationStrategy;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

public final class SavedStateArrayValueSerializer implements GeneratedSerializer {
    public static final SavedStateArrayValueSerializer INSTANCE = new SavedStateArrayValueSerializer();
    private static final SerialDescriptor descriptor;

    static {
        // INSTANCE is declared above this block, so it is already assigned when it is passed here
        // as the descriptor's generated serializer. The final argument declares exactly one
        // element.
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("androidx.savedstate.serialization.serializers.SavedStateArrayValue", INSTANCE, 1);
        // false marks the element as not optional, so deserialize reports its absence as an error.
        pluginGeneratedSerialDescriptor.addElement("value", false);
        descriptor = pluginGeneratedSerialDescriptor;
    }

    @Override
    public final KSerializer[] childSerializers() {
        return new KSerializer[]{(KSerializer) SavedStateArrayValue.serializers[0].getValue()};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        SerialDescriptor serialDescriptor = descriptor;
        CompositeDecoder input = decoder.beginStructure(serialDescriptor);
        kotlin.Lazy[] serializers = SavedStateArrayValue.serializers;
        // In sequential mode, the decoder guarantees that elements arrive in order and all are
        // present, so element 0 is read directly without asking for indices.
        boolean sequential = input.decodeSequentially();
        Bundle[] value = null;
        // bit mask of the elements that have been read
        int seenMask = 0;
        if (sequential) {
            value = (Bundle[]) input.decodeSerializableElement(serialDescriptor, 0, (DeserializationStrategy) serializers[0].getValue(), null);
            seenMask = 1;
        } else {
            boolean reading = true;
            while (reading) {
                int index = input.decodeElementIndex(serialDescriptor);
                // decodeElementIndex returns -1 when the structure ends. Any index other than 0 is
                // unknown, because the descriptor has only one element.
                if (index == -1) {
                    reading = false;
                } else {
                    if (index != 0) {
                        throw new UnknownFieldException(index);
                    }
                    // The previously read value is passed as the old value, so a repeated "value"
                    // element is handed to the strategy together with the earlier result rather
                    // than ignored.
                    value = (Bundle[]) input.decodeSerializableElement(serialDescriptor, 0, (DeserializationStrategy) serializers[0].getValue(), value);
                    seenMask = 1;
                }
            }
        }
        input.endStructure(serialDescriptor);
        // If "value" never appeared, seenMask stays 0 and throwMissingFieldException reports the
        // missing element against the required mask 1.
        if (1 != seenMask) {
            PluginExceptionsKt.throwMissingFieldException(seenMask, 1, getDescriptor());
        }
        SavedStateArrayValue result = new SavedStateArrayValue();
        result.value = value;
        // The fence keeps the write of value from being reordered after the result is returned.
        VarHandle.storeStoreFence();
        return result;
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        SavedStateArrayValue self = (SavedStateArrayValue) value;
        SerialDescriptor serialDescriptor = descriptor;
        CompositeEncoder output = encoder.beginStructure(serialDescriptor);
        // This uses the same lazily resolved element serializer as deserialize, so both directions
        // agree on how the Bundle array is encoded.
        output.encodeSerializableElement(serialDescriptor, 0, (SerializationStrategy) SavedStateArrayValue.serializers[0].getValue(), self.value);
        output.endStructure(serialDescriptor);
    }

    @Override
    public final KSerializer[] typeParametersSerializers() {
        // This delegates to the interface's default, since this serializer declares no type
        // parameters.
        return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
    }
}
