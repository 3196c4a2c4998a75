/*
 * A mutable holder for one song: four text fields, a duration, metadata and the list of lyric
 * lines. Every field except duration may be null. deepCopy returns an independent instance: it
 * copies metadata and each line through their own deepCopy, and shares only the immutable strings.
 * equals and hashCode use all seven fields, so two songs with equal lines compare equal, element
 * by element. Kotlin callers reach the serializer through the static serializer(), which forwards
 * to Companion.
 */
package unnamed;

import com.vallatia.lyricon.lyric.model.interfaces.DeepCopyable;

import io.github.torsania.lyricon.lyric.model.Song$Companion;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;

/**
 * The song as the lyric bridge sends it (io.github.torsania.lyricon.lyric.model.Song): id, name,
 * artist, album, duration (ms), metadata and the lines. SystemUI reads it back through JSON as
 * com.vallatia.lyricon.hyper.lyric.model.Song (HubLyricRelay).
 */
@Serializable
public final class SongDto implements DeepCopyable<SongDto> {
    public static final Song$Companion Companion = new Song$Companion();
    public String id;
    public String name;
    public String artist;
    public String album;
    public long duration;
    public LyricMetadata metadata;
    public List<RichLyricLine> lyrics;

    /** The static form of Companion.serializer(), for Kotlin callers (SongDto.serializer()). */
    public static KSerializer<SongDto> serializer() {
        return Companion.serializer();
    }

    /**
     * A copy made with deepCopy can have its lines or metadata changed without touching the source
     * song.
     */
    @Override
    public final SongDto deepCopy() {
        SongDto song = new SongDto();
        song.id = this.id;
        song.name = this.name;
        song.artist = this.artist;
        song.album = this.album;
        song.duration = this.duration;
        // Null metadata stays null in the copy.
        song.metadata = this.metadata != null ? this.metadata.deepCopy() : null;
        // Null lyrics stay null in the copy; they do not become an empty list. A null element
        // inside the list throws NullPointerException at line.deepCopy().
        if (this.lyrics != null) {
            // The copy is sized to the source, and the lines keep their order.
            ArrayList<RichLyricLine> lines = new ArrayList<>(this.lyrics.size());
            for (RichLyricLine line : this.lyrics) {
                lines.add(line.deepCopy());
            }
            song.lyrics = lines;
        }
        return song;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // The class is final, so instanceof accepts only SongDto itself and the check is
        // symmetric.
        if (!(other instanceof SongDto)) {
            return false;
        }
        SongDto s = (SongDto) other;
        return this.duration == s.duration && Objects.equals(this.id, s.id) && Objects.equals(this.name, s.name)
                && Objects.equals(this.artist, s.artist) && Objects.equals(this.album, s.album)
                && Objects.equals(this.metadata, s.metadata) && Objects.equals(this.lyrics, s.lyrics);
    }

    @Override
    public final int hashCode() {
        // Hashes the same seven fields that equals compares, so equal songs get equal hashes.
        // Changing a field after the song is put in a hash set breaks that lookup.
        return Objects.hash(this.id, this.name, this.artist, this.album, this.duration, this.metadata, this.lyrics);
    }

    @Override
    public final String toString() {
        // The label reads "Song" rather than the class name, and the lines are printed through the
        // list's own toString.
        return "Song(id=" + this.id + ", name=" + this.name + ", artist=" + this.artist + ", album=" + this.album
                + ", duration=" + this.duration + ", metadata=" + this.metadata + ", lyrics=" + this.lyrics + ")";
    }
}
