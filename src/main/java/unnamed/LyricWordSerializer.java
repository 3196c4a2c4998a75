/*
 * Converts a LyricWord to and from kotlinx.serialization's structured form. One static descriptor
 * lists five optional elements, and serialize, deserialize and childSerializers all give each
 * field the same index: 0 begin, 1 end, 2 duration, 3 text, 4 metadata. The package-visible TEXT
 * and METADATA serializers and the encodeNullable helper are reused by the provider and rich-line
 * serializers. Decoding starts from a fresh LyricWord, so any element missing from the input keeps
 * that object's initial value.
 */
package unnamed;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;

/**
 * Serializer for the bridge's LyricWord: begin, end, duration (default 0), text and metadata
 * (default null). Defaults are left out unless the encoder asks for them.
 */
public final class LyricWordSerializer implements GeneratedSerializer<LyricWord> {
    /**
     * INSTANCE has to be declared before the static block. Static initializers run in text order,
     * and the descriptor constructor receives INSTANCE, so moving this line below the block would
     * pass null.
     */
    public static final LyricWordSerializer INSTANCE = new LyricWordSerializer();
    static final KSerializer<String> TEXT = BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE);
    static final KSerializer<LyricMetadata> METADATA = BuiltinSerializersKt.getNullable(LyricMetadataSerializer.INSTANCE);
    private static final SerialDescriptor descriptor;

    static {
        PluginGeneratedSerialDescriptor d =
                new PluginGeneratedSerialDescriptor("io.github.torsania.lyricon.lyric.model.LyricWord", INSTANCE, 5);
        d.addElement("begin", true);
        d.addElement("end", true);
        d.addElement("duration", true);
        d.addElement("text", true);
        d.addElement("metadata", true);
        descriptor = d;
    }

    @Override
    public final KSerializer<?>[] childSerializers() {
        // The entries follow descriptor index order. Reordering them without also reordering the
        // descriptor would pair fields with the wrong serializer.
        return new KSerializer[]{LongSerializer.INSTANCE, LongSerializer.INSTANCE, LongSerializer.INSTANCE, TEXT, METADATA};
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    /** Writes a nullable element unless it is null and the encoder skips defaults. */
    static <T> void encodeNullable(CompositeEncoder c, SerialDescriptor d, int index, KSerializer<T> serializer, T value) {
        // A non-null value is always written, and a null one only when the format encodes
        // defaults. For example, a null text with defaults off leaves element 3 out entirely.
        if (c.shouldEncodeElementDefault(d, index) || value != null) {
            c.encodeNullableSerializableElement(d, index, serializer, value);
        }
    }

    @Override
    public final void serialize(Encoder encoder, LyricWord value) {
        CompositeEncoder c = encoder.beginStructure(descriptor);
        LyricTimingSerializer.encodeLong(c, descriptor, 0, value.begin);
        LyricTimingSerializer.encodeLong(c, descriptor, 1, value.end);
        LyricTimingSerializer.encodeLong(c, descriptor, 2, value.duration);
        encodeNullable(c, descriptor, 3, StringSerializer.INSTANCE, value.text);
        encodeNullable(c, descriptor, 4, LyricMetadataSerializer.INSTANCE, value.metadata);
        c.endStructure(descriptor);
    }

    @Override
    public final LyricWord deserialize(Decoder decoder) {
        CompositeDecoder c = decoder.beginStructure(descriptor);
        LyricWord word = new LyricWord();
        // In sequential mode the loop counts 0 to 4 and then yields -1 to stop. Otherwise the
        // decoder reports each index itself and returns -1 at the end of the structure.
        boolean sequential = c.decodeSequentially();
        int next = 0;
        while (true) {
            int index = sequential ? (next < 5 ? next++ : -1) : c.decodeElementIndex(descriptor);
            if (index == -1) {
                break;
            }
            switch (index) {
                case 0:
                    word.begin = c.decodeLongElement(descriptor, 0);
                    break;
                case 1:
                    word.end = c.decodeLongElement(descriptor, 1);
                    break;
                case 2:
                    // The decoded duration is stored as is. Unlike LyricWord.copy, this code does
                    // not fill a zero duration from end minus begin.
                    word.duration = c.decodeLongElement(descriptor, 2);
                    break;
                case 3:
                    // The field's current value is passed as the previous value the decoder may
                    // merge with; on a fresh word it is null.
                    word.text = c.decodeNullableSerializableElement(descriptor, 3, StringSerializer.INSTANCE, word.text);
                    break;
                case 4:
                    word.metadata = c.decodeNullableSerializableElement(descriptor, 4, LyricMetadataSerializer.INSTANCE, word.metadata);
                    break;
                default:
                    throw new UnknownFieldException(index);
            }
        }
        c.endStructure(descriptor);
        return word;
    }
}
