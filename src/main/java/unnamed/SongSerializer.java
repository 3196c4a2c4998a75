/*
 * Encodes SongDto as a seven-element structure, and decodes it back, with kotlinx.serialization.
 * Every element is optional and has a fixed index: id 0, name 1, artist 2, album 3, duration 4,
 * metadata 5, lyrics 6. Encoding passes the nullable fields through
 * LyricWordSerializer.encodeNullable and the duration through LyricTimingSerializer.encodeLong.
 * Decoding fills a fresh SongDto, so an absent element keeps its default of null or 0. It works in
 * both sequential and indexed mode. LINES is package-visible so that other serializers in the
 * package can reuse the same list serializer.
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
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;

/**
 * Serializer for the bridge's Song (SongDto): id, name, artist, album, duration, metadata and
 * lyrics, all optional; defaults (null, 0) are left out unless the encoder asks for them.
 */
public final class SongSerializer implements GeneratedSerializer<SongDto> {
    /**
     * INSTANCE must be assigned before the static block hands it to the descriptor. Static
     * initializers run top to bottom, so it has to stay above that block.
     */
    public static final SongSerializer INSTANCE = new SongSerializer();
    /**
     * A list serializer for lines, built once from RichLyricLineSerializer and shared by
     * serialize, deserialize and childSerializers.
     */
    static final KSerializer<List<RichLyricLine>> LINES = BuiltinSerializersKt.ListSerializer(RichLyricLineSerializer.INSTANCE);
    private static final SerialDescriptor descriptor;

    static {
        PluginGeneratedSerialDescriptor d =
                new PluginGeneratedSerialDescriptor("io.github.torsania.lyricon.lyric.model.Song", INSTANCE, 7);
        // Every element is registered as optional, so no missing-field check exists. An empty
        // structure decodes to a song with all fields null and duration 0.
        d.addElement("id", true);
        d.addElement("name", true);
        d.addElement("artist", true);
        d.addElement("album", true);
        d.addElement("duration", true);
        d.addElement("metadata", true);
        d.addElement("lyrics", true);
        descriptor = d;
    }

    /**
     * The array is ordered by element index. The shared TEXT serializer fills slots 0 to 3, and
     * LINES is wrapped as nullable for slot 6.
     */
    @Override
    public final KSerializer<?>[] childSerializers() {
        KSerializer<?> text = LyricWordSerializer.TEXT;
        return new KSerializer[]{text, text, text, text, LongSerializer.INSTANCE, LyricWordSerializer.METADATA,
                BuiltinSerializersKt.getNullable(LINES)};
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, SongDto value) {
        CompositeEncoder c = encoder.beginStructure(descriptor);
        LyricWordSerializer.encodeNullable(c, descriptor, 0, StringSerializer.INSTANCE, value.id);
        LyricWordSerializer.encodeNullable(c, descriptor, 1, StringSerializer.INSTANCE, value.name);
        LyricWordSerializer.encodeNullable(c, descriptor, 2, StringSerializer.INSTANCE, value.artist);
        LyricWordSerializer.encodeNullable(c, descriptor, 3, StringSerializer.INSTANCE, value.album);
        // Duration always passes through encodeLong at index 4. Being a primitive long, it is
        // never null.
        LyricTimingSerializer.encodeLong(c, descriptor, 4, value.duration);
        LyricWordSerializer.encodeNullable(c, descriptor, 5, LyricMetadataSerializer.INSTANCE, value.metadata);
        LyricWordSerializer.encodeNullable(c, descriptor, 6, LINES, value.lyrics);
        c.endStructure(descriptor);
    }

    @Override
    public final SongDto deserialize(Decoder decoder) {
        CompositeDecoder c = decoder.beginStructure(descriptor);
        SongDto song = new SongDto();
        // In sequential mode the decoder promises every element in order. A counter stands in for
        // decodeElementIndex: next takes the values 0 to 6, and once it reaches 7 the index
        // becomes -1 and the loop ends.
        boolean sequential = c.decodeSequentially();
        int next = 0;
        while (true) {
            int index = sequential ? (next < 7 ? next++ : -1) : c.decodeElementIndex(descriptor);
            // -1 means the decoder has no more elements, in either mode.
            if (index == -1) {
                break;
            }
            switch (index) {
                case 0:
                    // The current field value is passed in as the previous value, so a repeated
                    // key lets the decoder merge into it or replace it.
                    song.id = c.decodeNullableSerializableElement(descriptor, 0, StringSerializer.INSTANCE, song.id);
                    break;
                case 1:
                    song.name = c.decodeNullableSerializableElement(descriptor, 1, StringSerializer.INSTANCE, song.name);
                    break;
                case 2:
                    song.artist = c.decodeNullableSerializableElement(descriptor, 2, StringSerializer.INSTANCE, song.artist);
                    break;
                case 3:
                    song.album = c.decodeNullableSerializableElement(descriptor, 3, StringSerializer.INSTANCE, song.album);
                    break;
                case 4:
                    // Duration is read as a plain long; there is no nullable form.
                    song.duration = c.decodeLongElement(descriptor, 4);
                    break;
                case 5:
                    song.metadata = c.decodeNullableSerializableElement(descriptor, 5, LyricMetadataSerializer.INSTANCE, song.metadata);
                    break;
                case 6:
                    song.lyrics = c.decodeNullableSerializableElement(descriptor, 6, LINES, song.lyrics);
                    break;
                default:
                    // Any index outside 0 to 6 is rejected instead of being skipped.
                    throw new UnknownFieldException(index);
            }
        }
        // The structure is closed only after the loop has ended, so it is closed exactly once.
        c.endStructure(descriptor);
        return song;
    }
}
