/*
 * Encodes LyricMetadata as a structure with a single "map" element of string keys and values, and
 * builds a fresh LyricMetadata from it on decode. serialize writes the backing map itself.
 * deserialize collects the map and wraps it once at the end, so the result holds its own read-only
 * copy.
 */
package unnamed;

import java.util.Map;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;

/**
 * Serializer for the bridge's LyricMetadata: one optional element, "map". A missing map decodes to
 * an empty one; an empty map is left out unless the encoder asks for defaults.
 */
public final class LyricMetadataSerializer implements GeneratedSerializer<LyricMetadata> {
    public static final LyricMetadataSerializer INSTANCE = new LyricMetadataSerializer();
    /**
     * A String-to-String map serializer shared by childSerializers, serialize and deserialize.
     */
    static final KSerializer<Map<String, String>> MAP =
            BuiltinSerializersKt.MapSerializer(StringSerializer.INSTANCE, StringSerializer.INSTANCE);
    private static final SerialDescriptor descriptor;

    static {
        PluginGeneratedSerialDescriptor d =
                new PluginGeneratedSerialDescriptor("io.github.torsania.lyricon.lyric.model.LyricMetadata", INSTANCE, 1);
        d.addElement("map", true);
        descriptor = d;
    }

    @Override
    public final KSerializer<?>[] childSerializers() {
        return new KSerializer[]{MAP};
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, LyricMetadata value) {
        CompositeEncoder c = encoder.beginStructure(descriptor);
        // Example: with defaults off, an empty map writes nothing and the structure encodes as {},
        // while a map with one entry writes the whole map.
        if (c.shouldEncodeElementDefault(descriptor, 0) || !value.data.isEmpty()) {
            c.encodeSerializableElement(descriptor, 0, MAP, value.data);
        }
        c.endStructure(descriptor);
    }

    @Override
    public final LyricMetadata deserialize(Decoder decoder) {
        CompositeDecoder c = decoder.beginStructure(descriptor);
        Map<String, String> map = null;
        if (c.decodeSequentially()) {
            // Sequential decoders supply the single element directly, with no earlier value to
            // merge into.
            map = c.decodeSerializableElement(descriptor, 0, MAP, null);
        } else {
            // -1 (DECODE_DONE) ends the structure.
            for (int index = c.decodeElementIndex(descriptor); index != -1; index = c.decodeElementIndex(descriptor)) {
                if (index != 0) {
                    throw new UnknownFieldException(index);
                }
                // Passing the map decoded so far lets a repeated "map" element merge into it or
                // replace it, as the decoder chooses.
                map = c.decodeSerializableElement(descriptor, 0, MAP, map);
            }
        }
        c.endStructure(descriptor);
        // Null means the element never arrived, so the result is the empty default; otherwise the
        // constructor copies the decoded map.
        return map == null ? new LyricMetadata() : new LyricMetadata(map);
    }
}
