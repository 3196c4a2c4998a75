/*
 * kotlinx.serialization serializer for StringListValue, a structure with one required element
 * "value" whose own serializer comes lazily from StringListValue.serializers[0]. The static
 * initializer builds the descriptor and the shared INSTANCE once. serialize and deserialize each
 * open a structure on that descriptor, handle element 0 and close it.
 */
package unnamed;

import java.util.List;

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

public final class StringListValueSerializer implements GeneratedSerializer {
    private static final SerialDescriptor descriptor;
    public static final StringListValueSerializer INSTANCE;

    static {
        StringListValueSerializer stringListValueSerializer = new StringListValueSerializer();
        INSTANCE = stringListValueSerializer;
        // The serial name and the element count of 1 define the shape encoders and decoders see;
        // addElement marks value as not optional.
        PluginGeneratedSerialDescriptor descriptor2 = new PluginGeneratedSerialDescriptor("androidx.savedstate.serialization.serializers.StringListValue", stringListValueSerializer, 1);
        descriptor2.addElement("value", false);
        descriptor = descriptor2;
    }

    public KSerializer[] childSerializers() {
        // Only element 0 exists, so one child serializer is returned.
        return new KSerializer[]{(KSerializer) StringListValue.serializers[0].getValue()};
    }

    public Object deserialize(Decoder decoder) {
        decoder.getClass();
        SerialDescriptor descriptor2 = getDescriptor();
        CompositeDecoder beginStructure = decoder.beginStructure(descriptor2);
        kotlin.Lazy[] lazyArr = StringListValue.serializers;
        // i is a bit mask of decoded elements; bit 0 stands for value.
        int i = 0;
        List list = null;
        boolean z = true;
        // Sequential decoding reads element 0 directly and marks it seen without an index loop.
        if (beginStructure.decodeSequentially()) {
            list = (List) beginStructure.decodeSerializableElement(descriptor2, 0, (DeserializationStrategy) lazyArr[0].getValue(), null);
            i = 1;
        } else {
            while (z) {
                int decodeElementIndex = beginStructure.decodeElementIndex(descriptor2);
                // -1 is CompositeDecoder.DECODE_DONE, which ends the loop.
                if (decodeElementIndex == -1) {
                    z = false;
                } else if (decodeElementIndex == 0) {
                    // The previous list is passed as the old value, so a repeated value key hands
                    // the earlier result to the decoder.
                    list = beginStructure.decodeSerializableElement(descriptor2, 0, (DeserializationStrategy) lazyArr[0].getValue(), list);
                    i |= 1;
                } else {
                    throw new UnknownFieldException(decodeElementIndex);
                }
            }
        }
        beginStructure.endStructure(descriptor2);
        // A mask other than 1 means value never arrived; this is reported as a missing-field error
        // against the descriptor.
        if (1 != i) {
            PluginExceptionsKt.throwMissingFieldException(i, 1, INSTANCE.getDescriptor());
        }
        StringListValue stringListValue = new StringListValue();
        stringListValue.value = list;
        return stringListValue;
    }

    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    public void serialize(Encoder encoder, Object obj) {
        StringListValue stringListValue = (StringListValue) obj;
        encoder.getClass();
        stringListValue.getClass();
        SerialDescriptor descriptor2 = getDescriptor();
        CompositeEncoder beginStructure = encoder.beginStructure(descriptor2);
        // The list is written as element 0 with the same lazy serializer that deserialize uses.
        beginStructure.encodeSerializableElement(descriptor2, 0, (SerializationStrategy) StringListValue.serializers[0].getValue(), stringListValue.value);
        beginStructure.endStructure(descriptor2);
    }

    public KSerializer[] typeParametersSerializers() {
        return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
    }
}
