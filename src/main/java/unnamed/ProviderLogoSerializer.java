/*
 * kotlinx.serialization serializer for ProviderLogo with three elements in fixed order: data as a
 * byte array, type as an int and an optional colorful flag. Decoding accepts sequential or
 * index-driven input, records which elements it has seen in a bitmask, requires data and type, and
 * defaults colorful to false. Encoding always writes data and type but writes colorful only when
 * it is true or the format asks for defaults. The descriptor built in the static block defines the
 * names and indices both directions rely on.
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
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.ByteArraySerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

public final class ProviderLogoSerializer implements GeneratedSerializer {
   public static final ProviderLogoSerializer INSTANCE = new ProviderLogoSerializer();
   private static final SerialDescriptor descriptor;

   @Override
   public final KSerializer[] childSerializers() {
      // The order must match element indices 0, 1 and 2 in the descriptor.
      return new KSerializer[]{ByteArraySerializer.INSTANCE, IntSerializer.INSTANCE, BooleanSerializer.INSTANCE};
   }

   @Override
   public final Object deserialize(Decoder decoder) {
      SerialDescriptor serialDescriptor = this.getDescriptor();
      CompositeDecoder compositeDecoder = decoder.beginStructure(serialDescriptor);
      byte[] data;
      int type;
      boolean colorful;
      int seenMask;
      // When the format promises every element in order, all three are read directly and mask 7
      // marks bits 0 to 2 as seen.
      if (compositeDecoder.decodeSequentially()) {
         data = compositeDecoder.decodeSerializableElement(serialDescriptor, 0, ByteArraySerializer.INSTANCE, null);
         type = compositeDecoder.decodeIntElement(serialDescriptor, 1);
         colorful = compositeDecoder.decodeBooleanElement(serialDescriptor, 2);
         seenMask = 7;
      } else {
         boolean reading = true;
         colorful = false;
         type = 0;
         seenMask = 0;
         data = null;
         while (reading) {
            int index = compositeDecoder.decodeElementIndex(serialDescriptor);
            switch (index) {
               // -1 is CompositeDecoder.DECODE_DONE, which ends the loop.
               case -1:
                  reading = false;
                  break;
               case 0:
                  // The array decoded so far is handed in as the old value in case the element
                  // repeats.
                  data = compositeDecoder.decodeSerializableElement(serialDescriptor, 0, ByteArraySerializer.INSTANCE, data);
                  seenMask |= 1;
                  break;
               case 1:
                  type = compositeDecoder.decodeIntElement(serialDescriptor, 1);
                  seenMask |= 2;
                  break;
               case 2:
                  colorful = compositeDecoder.decodeBooleanElement(serialDescriptor, 2);
                  seenMask |= 4;
                  break;
               default:
                  // An index outside 0 to 2 throws UnknownFieldException.
                  throw new UnknownFieldException(index);
            }
         }
      }
      compositeDecoder.endStructure(serialDescriptor);
      // Mask 3 covers data and type: a mask of 5 (data and colorful) gives 5 & 3 = 1, so a
      // missing-field exception is thrown.
      if (3 != (seenMask & 3)) {
         PluginExceptionsKt.throwMissingFieldException(seenMask, 3, this.getDescriptor());
      }
      ProviderLogo logo = new ProviderLogo();
      logo.data = data;
      logo.type = type;
      // colorful falls back to false when it is absent.
      if ((seenMask & 4) == 0) {
         logo.colorful = false;
      } else {
         logo.colorful = colorful;
      }
      VarHandle.storeStoreFence();
      return logo;
   }

   @Override
   public final SerialDescriptor getDescriptor() {
      return descriptor;
   }

   @Override
   public final void serialize(Encoder encoder, Object object) {
      ProviderLogo logo = (ProviderLogo) object;
      SerialDescriptor serialDescriptor = this.getDescriptor();
      CompositeEncoder compositeEncoder = encoder.beginStructure(serialDescriptor);
      ByteArraySerializer byteArraySerializer = ByteArraySerializer.INSTANCE;
      byte[] byArray = logo.data;
      boolean bl = logo.colorful;
      compositeEncoder.encodeSerializableElement(serialDescriptor, 0, byteArraySerializer, byArray);
      compositeEncoder.encodeIntElement(serialDescriptor, 1, logo.type);
      // A false flag is skipped unless the format encodes defaults, which matches the false
      // default on decode.
      if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 2) || bl) {
         compositeEncoder.encodeBooleanElement(serialDescriptor, 2, bl);
      }
      compositeEncoder.endStructure(serialDescriptor);
   }

   static {
      PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("io.github.torsania.lyricon.provider.ProviderLogo", INSTANCE, 3);
      // The boolean marks whether each element is optional; only colorful is.
      pluginGeneratedSerialDescriptor.addElement("data", false);
      pluginGeneratedSerialDescriptor.addElement("type", false);
      pluginGeneratedSerialDescriptor.addElement("colorful", true);
      descriptor = pluginGeneratedSerialDescriptor;
   }
}
