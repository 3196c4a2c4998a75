/*
 * Serializes LongArrayValue as a structure with one required element named "value" at index 0,
 * encoded with LongArraySerializer. The static block builds the single instance and its
 * descriptor. deserialize and serialize both open and close a structure on that descriptor, and
 * deserialize checks that the element was present before building the result.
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
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.LongArraySerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

public final class LongArrayValueSerializer implements GeneratedSerializer {
   public static final LongArrayValueSerializer INSTANCE;
   private static final SerialDescriptor descriptor;

   static {
      LongArrayValueSerializer serializer = new LongArrayValueSerializer();
      INSTANCE = serializer;
      // The descriptor declares one element, and addElement with false marks it as not optional,
      // which is what makes a missing value fail below.
      PluginGeneratedSerialDescriptor generated = new PluginGeneratedSerialDescriptor("androidx.savedstate.serialization.serializers.LongArrayValue", serializer, 1);
      generated.addElement("value", false);
      descriptor = generated;
   }

   @Override
   public final KSerializer[] childSerializers() {
      return new KSerializer[]{LongArraySerializer.INSTANCE};
   }

   @Override
   public final Object deserialize(Decoder decoder) {
      decoder.getClass();
      SerialDescriptor descriptor = LongArrayValueSerializer.descriptor;
      CompositeDecoder composite = decoder.beginStructure(descriptor);
      long[] value;
      int seenMask;
      // Sequential decoders supply elements in order, so index 0 is read directly and marked as
      // seen.
      if(composite.decodeSequentially()) {
         value = composite.decodeSerializableElement(descriptor, 0, LongArraySerializer.INSTANCE, null);
         seenMask = 1;
      } else {
         boolean reading = true;
         seenMask = 0;
         value = null;

         while(reading) {
            // Reads indices until the decoder returns -1. Index 0 is decoded with the previously
            // read array as the old value; any other index throws UnknownFieldException.
            int index = composite.decodeElementIndex(descriptor);
            if(index != -1) {
               if(index == 0) {
                  value = composite.decodeSerializableElement(descriptor, 0, LongArraySerializer.INSTANCE, value);
                  seenMask = 1;
                  continue;
               }

               throw new UnknownFieldException(index);
            }

            reading = false;
         }
      }

      composite.endStructure(descriptor);
      // Bit 0 of seenMask records element 0. If the input never contained it,
      // throwMissingFieldException reports it against the descriptor.
      if(1 != seenMask) {
         PluginExceptionsKt.throwMissingFieldException(seenMask, 1, INSTANCE.getDescriptor());
      }

      LongArrayValue result = new LongArrayValue();
      result.value = value;
      // The fence orders the value store before the result is returned.
      VarHandle.storeStoreFence();
      return result;
   }

   @Override
   public final SerialDescriptor getDescriptor() {
      return descriptor;
   }

   @Override
   public final void serialize(Encoder encoder, Object value) {
      LongArrayValue arrayValue = (LongArrayValue)value;
      encoder.getClass();
      arrayValue.getClass();
      SerialDescriptor descriptor = LongArrayValueSerializer.descriptor;
      CompositeEncoder composite = encoder.beginStructure(descriptor);
      // Writes the array as element 0; the getClass calls above throw NullPointerException for a
      // null encoder or wrapper.
      composite.encodeSerializableElement(descriptor, 0, LongArraySerializer.INSTANCE, arrayValue.value);
      composite.endStructure(descriptor);
   }

   @Override
   public final KSerializer[] typeParametersSerializers() {
      return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
   }
}
