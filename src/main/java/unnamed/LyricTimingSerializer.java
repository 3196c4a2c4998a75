/*
 * Writes and reads LyricTiming as a three-element structure of longs at indices 0, 1 and 2, in the
 * order added below. encodeLong holds the shared skip-default rule and is also used by
 * LyricLineSerializer for its begin, end and duration. deserialize starts from a zeroed
 * LyricTiming and overwrites only the elements that arrive, so no element is required and missing
 * ones stay 0.
 */
package unnamed;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

/**
 * Serializer for the bridge's LyricTiming: begin, end and duration, each optional with default 0
 * and written only when non-zero (or when the encoder asks for defaults).
 */
public final class LyricTimingSerializer implements GeneratedSerializer<LyricTiming> {
    public static final LyricTimingSerializer INSTANCE = new LyricTimingSerializer();
    private static final SerialDescriptor descriptor;

    static {
        // All three elements are optional (true), and the count 3 must match the addElement calls.
        PluginGeneratedSerialDescriptor d =
                new PluginGeneratedSerialDescriptor("io.github.torsania.lyricon.lyric.model.LyricTiming", INSTANCE, 3);
        d.addElement("begin", true);
        d.addElement("end", true);
        d.addElement("duration", true);
        descriptor = d;
    }

    @Override
    public final KSerializer<?>[] childSerializers() {
        return new KSerializer[]{LongSerializer.INSTANCE, LongSerializer.INSTANCE, LongSerializer.INSTANCE};
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    /** Writes a long element unless it is 0 and the encoder skips defaults. */
    static void encodeLong(CompositeEncoder c, SerialDescriptor d, int index, long value) {
        // Example: with defaults off, a value of 0 writes nothing and 1500 writes the element;
        // with defaults on, 0 is written too.
        if (c.shouldEncodeElementDefault(d, index) || value != 0L) {
            c.encodeLongElement(d, index, value);
        }
    }

    @Override
    public final void serialize(Encoder encoder, LyricTiming value) {
        CompositeEncoder c = encoder.beginStructure(descriptor);
        encodeLong(c, descriptor, 0, value.begin);
        encodeLong(c, descriptor, 1, value.end);
        encodeLong(c, descriptor, 2, value.duration);
        c.endStructure(descriptor);
    }

    @Override
    public final LyricTiming deserialize(Decoder decoder) {
        CompositeDecoder c = decoder.beginStructure(descriptor);
        LyricTiming timing = new LyricTiming();
        boolean sequential = c.decodeSequentially();
        int next = 0;
        while (true) {
            // For sequential decoders, next walks through 0, 1 and 2, then yields -1. Other
            // decoders name each index themselves until -1, in any order and possibly repeating,
            // and the last value read wins.
            int index = sequential ? (next < 3 ? next++ : -1) : c.decodeElementIndex(descriptor);
            if (index == -1) {
                break;
            }
            switch (index) {
                case 0:
                    timing.begin = c.decodeLongElement(descriptor, 0);
                    break;
                case 1:
                    timing.end = c.decodeLongElement(descriptor, 1);
                    break;
                case 2:
                    timing.duration = c.decodeLongElement(descriptor, 2);
                    break;
                default:
                    // Any index other than 0 to 2 means the input does not fit this descriptor,
                    // and the decode aborts.
                    throw new UnknownFieldException(index);
            }
        }
        // endStructure comes after the last element is read, so the decoder can finish the
        // structure.
        c.endStructure(descriptor);
        return timing;
    }
}
