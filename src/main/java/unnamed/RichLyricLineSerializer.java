/*
 * Converts a RichLyricLine to and from kotlinx.serialization's structured form using twelve
 * indexed elements: 0 begin, 1 end, 2 duration, 3 isAlignedRight, 4 metadata, 5 text, 6 words, 7
 * secondary, 8 secondaryWords, 9 translation, 10 translationWords, 11 roma. serialize writes the
 * fields in that order and skips default values unless the format asks for them. deserialize fills
 * a new RichLyricLine from whichever elements arrive. The nullable helpers and child serializers
 * come from LyricWordSerializer and LyricLineSerializer and are shared with them.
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
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;

/**
 * Serializer for the bridge's RichLyricLine: the seven LyricLine elements, then secondary,
 * secondaryWords, translation, translationWords and roma; all optional, defaults left out unless
 * the encoder asks for them.
 */
public final class RichLyricLineSerializer implements GeneratedSerializer<RichLyricLine> {
    /**
     * Declared before the static block, which passes INSTANCE to the descriptor constructor;
     * static initializers run in text order.
     */
    public static final RichLyricLineSerializer INSTANCE = new RichLyricLineSerializer();
    private static final SerialDescriptor descriptor;

    static {
        PluginGeneratedSerialDescriptor d =
                new PluginGeneratedSerialDescriptor("io.github.torsania.lyricon.lyric.model.RichLyricLine", INSTANCE, 12);
        // All twelve elements are optional. Unlike ProviderInfoSerializer, deserialize therefore
        // keeps no seen mask and never fails on a missing element.
        d.addElement("begin", true);
        d.addElement("end", true);
        d.addElement("duration", true);
        d.addElement("isAlignedRight", true);
        d.addElement("metadata", true);
        d.addElement("text", true);
        d.addElement("words", true);
        d.addElement("secondary", true);
        d.addElement("secondaryWords", true);
        d.addElement("translation", true);
        d.addElement("translationWords", true);
        d.addElement("roma", true);
        descriptor = d;
    }

    @Override
    public final KSerializer<?>[] childSerializers() {
        // A nullable wrapper around the word-list serializer, shared by the three list elements.
        KSerializer<?> words = BuiltinSerializersKt.getNullable(LyricLineSerializer.WORDS);
        KSerializer<?> text = LyricWordSerializer.TEXT;
        // The order must match the descriptor. From index 5 to 11, text and words alternate,
        // ending with text for roma.
        return new KSerializer[]{LongSerializer.INSTANCE, LongSerializer.INSTANCE, LongSerializer.INSTANCE,
                BooleanSerializer.INSTANCE, LyricWordSerializer.METADATA, text, words, text, words, text, words, text};
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, RichLyricLine value) {
        CompositeEncoder c = encoder.beginStructure(descriptor);
        LyricTimingSerializer.encodeLong(c, descriptor, 0, value.begin);
        LyricTimingSerializer.encodeLong(c, descriptor, 1, value.end);
        LyricTimingSerializer.encodeLong(c, descriptor, 2, value.duration);
        // False is the default, so element 3 is written only when it is true or when defaults are
        // requested. For example, a left-aligned line with defaults off has no element 3.
        if (c.shouldEncodeElementDefault(descriptor, 3) || value.isAlignedRight) {
            c.encodeBooleanElement(descriptor, 3, value.isAlignedRight);
        }
        LyricWordSerializer.encodeNullable(c, descriptor, 4, LyricMetadataSerializer.INSTANCE, value.metadata);
        LyricWordSerializer.encodeNullable(c, descriptor, 5, StringSerializer.INSTANCE, value.text);
        // The non-null WORDS serializer is passed, and encodeNullable writes through
        // encodeNullableSerializableElement, which accepts a null value itself.
        LyricWordSerializer.encodeNullable(c, descriptor, 6, LyricLineSerializer.WORDS, value.words);
        LyricWordSerializer.encodeNullable(c, descriptor, 7, StringSerializer.INSTANCE, value.secondary);
        LyricWordSerializer.encodeNullable(c, descriptor, 8, LyricLineSerializer.WORDS, value.secondaryWords);
        LyricWordSerializer.encodeNullable(c, descriptor, 9, StringSerializer.INSTANCE, value.translation);
        LyricWordSerializer.encodeNullable(c, descriptor, 10, LyricLineSerializer.WORDS, value.translationWords);
        // roma is written last. The order of these calls is what sequential decoding relies on.
        LyricWordSerializer.encodeNullable(c, descriptor, 11, StringSerializer.INSTANCE, value.roma);
        c.endStructure(descriptor);
    }

    @Override
    public final RichLyricLine deserialize(Decoder decoder) {
        CompositeDecoder c = decoder.beginStructure(descriptor);
        RichLyricLine line = new RichLyricLine();
        boolean sequential = c.decodeSequentially();
        int next = 0;
        while (true) {
            // Sequential decoders get indices 0 to 11 in order and then -1. Other decoders report
            // each index and return -1 at the end.
            int index = sequential ? (next < 12 ? next++ : -1) : c.decodeElementIndex(descriptor);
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
                    // If this element is absent, isAlignedRight stays false from the fresh line,
                    // which matches the default that serialize omits.
                    line.isAlignedRight = c.decodeBooleanElement(descriptor, 3);
                    break;
                case 4:
                    line.metadata = c.decodeNullableSerializableElement(descriptor, 4, LyricMetadataSerializer.INSTANCE, line.metadata);
                    break;
                case 5:
                    line.text = c.decodeNullableSerializableElement(descriptor, 5, StringSerializer.INSTANCE, line.text);
                    break;
                case 6:
                    // The previous value passed in is the line's current list, which is null on a
                    // fresh line.
                    line.words = c.decodeNullableSerializableElement(descriptor, 6, LyricLineSerializer.WORDS, line.words);
                    break;
                case 7:
                    line.secondary = c.decodeNullableSerializableElement(descriptor, 7, StringSerializer.INSTANCE, line.secondary);
                    break;
                case 8:
                    line.secondaryWords = c.decodeNullableSerializableElement(descriptor, 8, LyricLineSerializer.WORDS, line.secondaryWords);
                    break;
                case 9:
                    line.translation = c.decodeNullableSerializableElement(descriptor, 9, StringSerializer.INSTANCE, line.translation);
                    break;
                case 10:
                    line.translationWords = c.decodeNullableSerializableElement(descriptor, 10, LyricLineSerializer.WORDS, line.translationWords);
                    break;
                case 11:
                    line.roma = c.decodeNullableSerializableElement(descriptor, 11, StringSerializer.INSTANCE, line.roma);
                    break;
                default:
                    // Any index outside 0 to 11 throws instead of being skipped.
                    throw new UnknownFieldException(index);
            }
        }
        c.endStructure(descriptor);
        // Fields missing from the input keep their initial values: 0, false or null.
        return line;
    }
}
