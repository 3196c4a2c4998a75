/*
 * Holds one timed lyric word, with begin, end, duration, text and metadata, as a mutable
 * serializable value. equals compares all five fields, hashCode combines them, and toString prints
 * them. deepCopy goes through the static copy. That copy builds a new word with the same timing
 * and metadata reference, picks its text by a mask bit, and fills a zero duration from end minus
 * begin.
 */
package unnamed;

import com.vallatia.lyricon.lyric.model.interfaces.DeepCopyable;
import com.vallatia.lyricon.lyric.model.interfaces.ILyricWord;

import io.github.torsania.lyricon.lyric.model.LyricWord$Companion;

import java.util.Objects;

import kotlinx.serialization.Serializable;

@Serializable
public final class LyricWord implements ILyricWord, DeepCopyable<LyricWord> {
    public long begin;
    public long end;
    public long duration;
    public String text;
    public LyricMetadata metadata;


    public static final LyricWord$Companion Companion = new LyricWord$Companion();

    // bit 8 of the mask keeps the word's own text instead of the given one
    public static LyricWord copy(LyricWord word, String text, int mask) {
        final long begin = word.begin;
        final long end = word.end;
        final long duration = word.duration;
        // Mask value 8 keeps word.text; deepCopy passes 31, which contains 8, so its null text
        // argument is never used.
        final String newText = (mask & 8) != 0 ? word.text : text;
        final LyricMetadata metadata = word.metadata;
        final LyricWord copy = new LyricWord();
        copy.begin = begin;
        copy.end = end;
        copy.duration = duration;
        copy.text = newText;
        // The metadata object is shared, not duplicated, so changes to it show through both words.
        copy.metadata = metadata;
        // Duration is back-filled only when it is zero and end is after begin: begin 1000 and end
        // 1500 give 500. Because of this, a copy can differ from its source under equals.
        if (duration == 0L && end > begin) {
            copy.duration = end - begin;
        }
        return copy;
    }

    @Override
    public final LyricWord deepCopy() {
        return copy(this, null, 31);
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
    public final LyricMetadata getMetadata() {
        return this.metadata;
    }

    @Override
    public final void setMetadata(LyricMetadata metadata) {
        this.metadata = metadata;
    }


    @Override
    public final boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LyricWord)) {
            return false;
        }
        final LyricWord p0 = (LyricWord) other;
        if (this.begin != p0.begin) {
            return false;
        }
        if (this.end != p0.end) {
            return false;
        }
        if (this.duration != p0.duration) {
            return false;
        }
        if (!Objects.equals(this.text, p0.text)) {
            return false;
        }
        if (!Objects.equals(this.metadata, p0.metadata)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Fields are combined in equals order with multiplier 31; a null text or metadata
        // contributes 0, and metadata is hashed through its data field.
        int n = (Long.hashCode(this.begin) * 31 + Long.hashCode(this.end)) * 31;
        n = (n + Long.hashCode(this.duration)) * 31;
        int n3 = 0;
        final String text = this.text;

        n = (n + ((text != null) ? text.hashCode() : 0)) * 31;
        final LyricMetadata metadata = this.metadata;
        if (metadata != null) {
            n3 = metadata.data.hashCode();
        }
        return n + n3;
    }

    @Override
    public final String toString() {
        // Prints all five fields in data-class form, e.g. LyricWord(begin=0, end=500,
        // duration=500, text=la, metadata=null).
        final long begin = this.begin;
        final long end = this.end;
        final long duration = this.duration;
        final String text = this.text;
        final LyricMetadata metadata = this.metadata;
        final StringBuilder sb = new StringBuilder("LyricWord(begin=").append(begin).append(", end=");
        sb.append(end);
        sb.append(", duration=").append(duration).append(", text=");
        sb.append(text);
        sb.append(", metadata=");
        sb.append(metadata);
        sb.append(")");
        return sb.toString();
    }


}
