/*
 * Holds one lyric line: timing, alignment, metadata, main text and word timings, plus a secondary
 * text and a translation (each with its own word list) and a roma string. Plain getters and
 * setters expose every field through IRichLyricLine. deepCopy builds a separate line for callers
 * that must change one without touching the original. equals, hashCode and toString cover all
 * twelve fields, so instances behave as values.
 */
package unnamed;

import com.vallatia.lyricon.lyric.model.interfaces.DeepCopyable;
import com.vallatia.lyricon.lyric.model.interfaces.IRichLyricLine;

import io.github.torsania.lyricon.lyric.model.RichLyricLine$Companion;

import java.util.List;
import java.util.Objects;

import kotlinx.serialization.Serializable;

/**
 * The lyric bridge's full line (io.github.torsania.lyricon.lyric.model.RichLyricLine): a
 * [LyricLine] plus secondary text, translation (each with optional word timing) and roma.
 */
@Serializable
public final class RichLyricLine implements IRichLyricLine, DeepCopyable<RichLyricLine> {
    public static final RichLyricLine$Companion Companion = new RichLyricLine$Companion();
    /**
     * The timing fields stay 0 until set. Nothing in this class derives duration from begin and
     * end.
     */
    public long begin;
    public long end;
    public long duration;
    public boolean isAlignedRight;
    public LyricMetadata metadata;
    public String text;
    /**
     * Any of the three word lists may be null. deepCopy, equals and the encodeNullable-based
     * serializer all accept null for each of them.
     */
    public List<LyricWord> words;
    public String secondary;
    public List<LyricWord> secondaryWords;
    public String translation;
    public List<LyricWord> translationWords;
    public String roma;

    @Override
    public final RichLyricLine deepCopy() {
        // Primitives are copied by value, and strings are shared, since Java strings are
        // immutable. Only metadata and the three word lists go through a further copy step.
        RichLyricLine line = new RichLyricLine();
        line.begin = this.begin;
        line.end = this.end;
        line.duration = this.duration;
        line.isAlignedRight = this.isAlignedRight;
        // A null metadata stays null. Otherwise the copy holds whatever metadata.deepCopy returns,
        // instead of sharing this line's reference.
        line.metadata = this.metadata != null ? this.metadata.deepCopy() : null;
        line.text = this.text;
        // Each list, including a null one, is passed to LyricLine.copyWords. That helper decides
        // what the copy receives.
        line.words = LyricLine.copyWords(this.words);
        line.secondary = this.secondary;
        line.secondaryWords = LyricLine.copyWords(this.secondaryWords);
        line.translation = this.translation;
        line.translationWords = LyricLine.copyWords(this.translationWords);
        line.roma = this.roma;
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
        // The given list is stored as is, so later changes the caller makes to it show up in this
        // line.
        this.words = words;
    }

    @Override
    public final boolean isAlignedRight() {
        return this.isAlignedRight;
    }

    @Override
    public final void setAlignedRight(boolean right) {
        // False is the default value, and the serializer omits it unless defaults are requested.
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
    public final String getTranslation() {
        return this.translation;
    }

    @Override
    public final void setTranslation(String translation) {
        this.translation = translation;
    }

    @Override
    public final List<LyricWord> getTranslationWords() {
        return this.translationWords;
    }

    @Override
    public final void setTranslationWords(List<LyricWord> words) {
        this.translationWords = words;
    }

    @Override
    public final String getSecondary() {
        return this.secondary;
    }

    @Override
    public final void setSecondary(String secondary) {
        this.secondary = secondary;
    }

    @Override
    public final List<LyricWord> getSecondaryWords() {
        return this.secondaryWords;
    }

    @Override
    public final void setSecondaryWords(List<LyricWord> words) {
        this.secondaryWords = words;
    }

    @Override
    public final String getRoma() {
        return this.roma;
    }

    @Override
    public final void setRoma(String roma) {
        this.roma = roma;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RichLyricLine)) {
            return false;
        }
        RichLyricLine l = (RichLyricLine) other;
        // Word lists compare through List.equals, element by element in order. Two lines with the
        // same words in a different order are therefore not equal.
        return this.begin == l.begin && this.end == l.end && this.duration == l.duration
                && this.isAlignedRight == l.isAlignedRight && Objects.equals(this.metadata, l.metadata)
                && Objects.equals(this.text, l.text) && Objects.equals(this.words, l.words)
                && Objects.equals(this.secondary, l.secondary) && Objects.equals(this.secondaryWords, l.secondaryWords)
                && Objects.equals(this.translation, l.translation) && Objects.equals(this.translationWords, l.translationWords)
                && Objects.equals(this.roma, l.roma);
    }

    @Override
    public final int hashCode() {
        // Objects.hash boxes the three longs and the boolean and combines all twelve fields.
        // Because these are the same fields equals compares, equal lines get equal hash codes.
        return Objects.hash(this.begin, this.end, this.duration, this.isAlignedRight, this.metadata, this.text, this.words,
                this.secondary, this.secondaryWords, this.translation, this.translationWords, this.roma);
    }

    @Override
    public final String toString() {
        // Prints every field; word lists appear through their own toString, and null values appear
        // as "null".
        return "RichLyricLine(begin=" + this.begin + ", end=" + this.end + ", duration=" + this.duration
                + ", isAlignedRight=" + this.isAlignedRight + ", metadata=" + this.metadata + ", text=" + this.text
                + ", words=" + this.words + ", secondary=" + this.secondary + ", secondaryWords=" + this.secondaryWords
                + ", translation=" + this.translation + ", translationWords=" + this.translationWords
                + ", roma=" + this.roma + ")";
    }
}
