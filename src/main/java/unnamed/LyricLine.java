/*
 * A mutable model of one timed lyric line. It implements ILyricLine through plain field accessors
 * and DeepCopyable through deepCopy. Equality, hashing and toString cover all seven fields, and
 * they compare words and metadata through those types' own equals. LyricLineSerializer reads and
 * writes the public fields directly, so the fields and the serializer's elements must change
 * together.
 */
package unnamed;

import com.vallatia.lyricon.lyric.model.interfaces.DeepCopyable;
import com.vallatia.lyricon.lyric.model.interfaces.ILyricLine;

import io.github.torsania.lyricon.lyric.model.LyricLine$Companion;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlinx.serialization.Serializable;

/**
 * The lyric bridge's plain line (io.github.torsania.lyricon.lyric.model.LyricLine): time span,
 * text, optional word timing, right-alignment flag and metadata.
 */
@Serializable
public final class LyricLine implements ILyricLine, DeepCopyable<LyricLine> {
    public static final LyricLine$Companion Companion = new LyricLine$Companion();
    /**
     * begin, end and duration are stored independently. Nothing in this class keeps duration equal
     * to end minus begin, so a change of span must set all three.
     */
    public long begin;
    public long end;
    public long duration;
    public boolean isAlignedRight;
    public LyricMetadata metadata;
    public String text;
    /**
     * Null means the line has no word timing; copyWords, equals and hashCode all accept null.
     */
    public List<LyricWord> words;

    /** Each word is deep-copied; a null list stays null. */
    static List<LyricWord> copyWords(List<LyricWord> words) {
        if (words == null) {
            return null;
        }
        // The copy is presized to the source and keeps its order. A null entry in the list fails
        // at word.deepCopy with a NullPointerException.
        ArrayList<LyricWord> copy = new ArrayList<>(words.size());
        for (LyricWord word : words) {
            copy.add(word.deepCopy());
        }
        return copy;
    }

    @Override
    public final LyricLine deepCopy() {
        LyricLine line = new LyricLine();
        line.begin = this.begin;
        line.end = this.end;
        line.duration = this.duration;
        line.isAlignedRight = this.isAlignedRight;
        // Metadata gets a new holder with its own map copy. The text String is immutable, so it is
        // shared as is.
        line.metadata = this.metadata != null ? this.metadata.deepCopy() : null;
        line.text = this.text;
        // The copy gets its own list rather than sharing this one, so adding or removing words on
        // either line leaves the other alone.
        line.words = copyWords(this.words);
        return line;
    }

    @Override
    public final long getBegin() {
        return this.begin;
    }

    @Override
    public final void setBegin(long begin) {
        this.begin = begin;
    }

    @Override
    public final long getEnd() {
        return this.end;
    }

    @Override
    public final void setEnd(long end) {
        this.end = end;
    }

    @Override
    public final long getDuration() {
        return this.duration;
    }

    @Override
    public final void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public final String getText() {
        return this.text;
    }

    @Override
    public final void setText(String text) {
        this.text = text;
    }

    @Override
    public final List<LyricWord> getWords() {
        return this.words;
    }

    @Override
    public final void setWords(List<LyricWord> words) {
        this.words = words;
    }

    @Override
    public final boolean isAlignedRight() {
        return this.isAlignedRight;
    }

    @Override
    public final void setAlignedRight(boolean right) {
        this.isAlignedRight = right;
    }

    @Override
    public final LyricMetadata getMetadata() {
        return this.metadata;
    }

    @Override
    public final void setMetadata(LyricMetadata metadata) {
        this.metadata = metadata;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LyricLine)) {
            return false;
        }
        LyricLine l = (LyricLine) other;
        // Words compare through List.equals, element by element in order, so the same words in a
        // different order make the lines unequal.
        return this.begin == l.begin && this.end == l.end && this.duration == l.duration
                && this.isAlignedRight == l.isAlignedRight && Objects.equals(this.metadata, l.metadata)
                && Objects.equals(this.text, l.text) && Objects.equals(this.words, l.words);
    }

    @Override
    public final int hashCode() {
        // This uses the same seven fields as equals, so equal lines always hash alike.
        return Objects.hash(this.begin, this.end, this.duration, this.isAlignedRight, this.metadata, this.text, this.words);
    }

    @Override
    public final String toString() {
        return "LyricLine(begin=" + this.begin + ", end=" + this.end + ", duration=" + this.duration
                + ", isAlignedRight=" + this.isAlignedRight + ", metadata=" + this.metadata
                + ", text=" + this.text + ", words=" + this.words + ")";
    }
}
