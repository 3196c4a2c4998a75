/*
 * kotlinx.serialization serializer for a structure whose single int element is named value, under
 * the serial name set in the static descriptor. Serializing writes element 0 as an int inside a
 * structure. Deserializing reads either sequentially or by element index, records the elements it
 * saw in a bit mask, and builds an IntValue only when element 0 was present.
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
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

public final class IntValueSerializer implements GeneratedSerializer {
   public static final IntValueSerializer INSTANCE = new IntValueSerializer();
   private static final SerialDescriptor descriptor;

   static {
      // The descriptor is built once with one element, and the false flag declares that element
      // not optional.
      PluginGeneratedSerialDescriptor generated = new PluginGeneratedSerialDescriptor("androidx.savedstate.serialization.serializers.IntValue", INSTANCE, 1);
      generated.addElement("value", false);
      descriptor = (SerialDescriptor)generated;
   }

   @Override
   public final KSerializer[] childSerializers() {
      return new KSerializer[]{(KSerializer)IntSerializer.INSTANCE};
   }

   @Override
   public final Object deserialize(Decoder decoder) {
      SerialDescriptor desc = this.getDescriptor();
      CompositeDecoder composite = decoder.beginStructure(desc);
      int seenMask = 0;
      int value;
      int readMask;
      // In sequential mode the format supplies elements in declaration order, so the single int is
      // read directly at index 0.
      if (composite.decodeSequentially()) {
         value = composite.decodeIntElement(desc, 0);
         seenMask = 1;
         readMask = 1;
      } else {
         byte reading = 1;
         value = 0;

         while(true) {
            if (reading != 0) {
               // Index -1 ends the loop, and any index other than 0 is rejected as unknown. A
               // repeated index 0 overwrites the earlier value.
               int index = composite.decodeElementIndex(desc);
               if (index != -1) {
                  if (index != 0) {
                     throw new UnknownFieldException(index);
                  }

                  value = composite.decodeIntElement(desc, 0);
                  readMask = seenMask | 1;
                  seenMask = readMask;
                  continue;
               }

               // Once the decoder reports the end, the next pass copies the seen mask into
               // readMask and leaves the loop.
               reading = 0;
               continue;
            }

            readMask = seenMask;
            break;
         }
      }

      composite.endStructure(desc);
      // the single "value" element is required
      if (1 != readMask) {
         // Example: an input with no elements leaves readMask 0, which is compared with the
         // expected mask 1 and causes this throw.
         PluginExceptionsKt.throwMissingFieldException(readMask, 1, INSTANCE.getDescriptor());
      }

      IntValue result = new IntValue();
      result.value = value;
      // The fence makes the value visible before the result is returned.
      VarHandle.storeStoreFence();
      return result;
   }

   @Override
   public final SerialDescriptor getDescriptor() {
      return descriptor;
   }

   @Override
   public final void serialize(Encoder encoder, Object value) {
      IntValue intValue = (IntValue)value;
      SerialDescriptor desc = this.getDescriptor();
      CompositeEncoder composite = encoder.beginStructure(desc);
      composite.encodeIntElement(desc, 0, intValue.value);
      composite.endStructure(desc);
   }

   @Override
   public final KSerializer[] typeParametersSerializers() {
      return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
   }
}
