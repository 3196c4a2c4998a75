/*
 * Writes and reads LyricLine as a seven-element structure whose indices 0 to 6 follow the
 * addElement order below: three longs, a boolean, then nullable metadata, text and word list.
 * serialize skips any element still holding its default unless the encoder asks for defaults, and
 * it reuses the helpers of LyricTimingSerializer and LyricWordSerializer. deserialize starts from
 * a fresh LyricLine and fills only the elements that arrive, so absent ones stay 0, false or null.
 */
package unnamed;

import java.util.List;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;

/**
 * Serializer for the bridge's LyricLine: begin, end, duration, isAlignedRight, metadata, text and
 * words, all optional. Defaults (0, false, null) are left out unless the encoder asks for them.
 */
public final class LyricLineSerializer implements GeneratedSerializer<LyricLine> {
    public static final LyricLineSerializer INSTANCE = new LyricLineSerializer();
    /**
     * A list serializer over LyricWordSerializer, shared by serialize and deserialize.
     * childSerializers wraps it as nullable because the words field may be null.
     */
    static final KSerializer<List<LyricWord>> WORDS = BuiltinSerializersKt.ListSerializer(LyricWordSerializer.INSTANCE);
    private static final SerialDescriptor descriptor;

    static {
        // The count 7 must match the addElement calls. The index order set here is the order
        // sequential decoders rely on.
        PluginGeneratedSerialDescriptor d =
                new PluginGeneratedSerialDescriptor("io.github.torsania.lyricon.lyric.model.LyricLine", INSTANCE, 7);
        d.addElement("begin", true);
        d.addElement("end", true);
        d.addElement("duration", true);
        d.addElement("isAlignedRight", true);
        d.addElement("metadata", true);
        d.addElement("text", true);
        d.addElement("words", true);
        descriptor = d;
    }

    @Override
    public final KSerializer<?>[] childSerializers() {
        // Holds one serializer per element, in index order. METADATA and TEXT come from
        // LyricWordSerializer, and the word list is wrapped as nullable.
        return new KSerializer[]{LongSerializer.INSTANCE, LongSerializer.INSTANCE, LongSerializer.INSTANCE,
                BooleanSerializer.INSTANCE, LyricWordSerializer.METADATA, LyricWordSerializer.TEXT,
                BuiltinSerializersKt.getNullable(WORDS)};
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, LyricLine value) {
        CompositeEncoder c = encoder.beginStructure(descriptor);
        LyricTimingSerializer.encodeLong(c, descriptor, 0, value.begin);
        LyricTimingSerializer.encodeLong(c, descriptor, 1, value.end);
        LyricTimingSerializer.encodeLong(c, descriptor, 2, value.duration);
        // The default is false, so true is always written, and false is written only when defaults
        // are requested.
        if (c.shouldEncodeElementDefault(descriptor, 3) || value.isAlignedRight) {
            c.encodeBooleanElement(descriptor, 3, value.isAlignedRight);
        }
        LyricWordSerializer.encodeNullable(c, descriptor, 4, LyricMetadataSerializer.INSTANCE, value.metadata);
        LyricWordSerializer.encodeNullable(c, descriptor, 5, StringSerializer.INSTANCE, value.text);
        LyricWordSerializer.encodeNullable(c, descriptor, 6, WORDS, value.words);
        c.endStructure(descriptor);
    }

    @Override
    public final LyricLine deserialize(Decoder decoder) {
        CompositeDecoder c = decoder.beginStructure(descriptor);
        LyricLine line = new LyricLine();
        // With sequential decoding, next yields 0 through 6, and the eighth pass sees next == 7
        // and gets -1. Other decoders report their own indices until -1. In both cases the one
        // switch below handles each index.
        boolean sequential = c.decodeSequentially();
        int next = 0;
        while (true) {
            int index = sequential ? (next < 7 ? next++ : -1) : c.decodeElementIndex(descriptor);
            if (index == -1) {
                break;
            }
            switch (index) {
                case 0:
                    line.begin = c.decodeLongElement(descriptor, 0);
                    break;
                case 1:
                    line.end = c.decodeLongElement(descriptor, 1);
                    break;
                case 2:
                    line.duration = c.decodeLongElement(descriptor, 2);
                    break;
                case 3:
                    line.isAlignedRight = c.decodeBooleanElement(descriptor, 3);
                    break;
                case 4:
                    // The current field is passed as the previous value. It is still null unless
                    // the element appears twice, in which case the decoder may merge or replace
                    // it.
                    line.metadata = c.decodeNullableSerializableElement(descriptor, 4, LyricMetadataSerializer.INSTANCE, line.metadata);
                    break;
                case 5:
                    line.text = c.decodeNullableSerializableElement(descriptor, 5, StringSerializer.INSTANCE, line.text);
                    break;
                case 6:
                    line.words = c.decodeNullableSerializableElement(descriptor, 6, WORDS, line.words);
                    break;
                default:
                    // An index outside 0 to 6 means the input or decoder disagrees with the
                    // descriptor, and the decode aborts.
                    throw new UnknownFieldException(index);
            }
        }
        c.endStructure(descriptor);
        return line;
    }
}
