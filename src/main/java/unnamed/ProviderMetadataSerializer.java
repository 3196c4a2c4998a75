/*
 * Serializes ReadOnlyStringMap with kotlinx.serialization as a structure of one optional element,
 * "map", whose serializer comes lazily from ReadOnlyStringMap.childSerializers. Both deserialize
 * and serialize go through the shared descriptor built in the static block.
 */
package unnamed;

import java.lang.invoke.VarHandle;
import java.util.Map;
import java.util.Objects;

import kotlin.Lazy;
import kotlin.collections.MapsKt;

import kotlinx.serialization.DeserializationStrategy;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SerializationStrategy;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

public final class ProviderMetadataSerializer implements GeneratedSerializer {

   public static final ProviderMetadataSerializer INSTANCE;
   private static final SerialDescriptor descriptor;

   static {
      ProviderMetadataSerializer serializer = new ProviderMetadataSerializer();
      INSTANCE = serializer;
      PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor(
         "io.github.torsania.lyricon.provider.ProviderMetadata", serializer, 1
      );
      // The true flag marks the element optional, which lets input omit it and lets deserialize
      // fall back to an empty map.
      serialDescriptor.addElement("map", true);
      descriptor = serialDescriptor;
   }

   public ProviderMetadataSerializer() {}

   @Override
   public KSerializer[] childSerializers() {
      return new KSerializer[] { (KSerializer)ReadOnlyStringMap.childSerializers[0].getValue() };
   }

   @Override
   public Object deserialize(Decoder decoder) {
      SerialDescriptor desc = descriptor;
      CompositeDecoder composite = decoder.beginStructure(desc);
      Lazy[] serializers = ReadOnlyStringMap.childSerializers;
      Object map = null;
      boolean mapPresent = false;
      // In sequential mode the format delivers elements in order, so element 0 is read once
      // without asking for indices.
      if (composite.decodeSequentially()) {
         map = composite.decodeSerializableElement(
            desc, 0, (DeserializationStrategy)serializers[0].getValue(), null
         );
         mapPresent = true;
      } else {
         boolean decoding = true;

         while (decoding) {
            // Loops until decodeElementIndex returns -1, meaning no more elements; any index other
            // than 0 is rejected with UnknownFieldException.
            int index = composite.decodeElementIndex(desc);
            if (index != -1) {
               if (index != 0) {
                  throw new UnknownFieldException(index);
               }

               // Passing the previous map as the old value lets the map serializer decide how a
               // repeated "map" element combines with the earlier one.
               map = composite.decodeSerializableElement(
                  desc,
                  0,
                  (DeserializationStrategy)serializers[0].getValue(),
                  map
               );
               mapPresent = true;
            } else {
               decoding = false;
            }
         }
      }

      composite.endStructure(desc);
      ReadOnlyStringMap metadata = new ReadOnlyStringMap();
      // An absent element yields an empty map, which matches what serialize leaves out.
      if (!mapPresent) {
         metadata.map = MapsKt.emptyMap();
      } else {
         metadata.map = (Map<String,String>)map;
      }

      // The fence publishes the map field before the new object escapes.
      VarHandle.storeStoreFence();
      return metadata;
   }

   @Override
   public SerialDescriptor getDescriptor() {
      return descriptor;
   }

   @Override
   public void serialize(Encoder encoder, Object value) {
      ReadOnlyStringMap metadata = (ReadOnlyStringMap)value;
      Map map = metadata.map;
      SerialDescriptor desc = descriptor;
      CompositeEncoder composite = encoder.beginStructure(desc);
      Lazy[] serializers = ReadOnlyStringMap.childSerializers;
      // The element is written unless it equals the empty-map default and the format skips
      // defaults. An empty map can therefore be omitted on output and still come back from
      // deserialize as an empty map.
      if (composite.shouldEncodeElementDefault(desc, 0) || !Objects.equals(map, MapsKt.emptyMap())) {
         composite.encodeSerializableElement(desc, 0, (SerializationStrategy)serializers[0].getValue(), map);
      }

      composite.endStructure(desc);
   }
}
