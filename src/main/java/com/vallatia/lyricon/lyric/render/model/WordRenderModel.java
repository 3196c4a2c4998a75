package com.vallatia.lyricon.lyric.render.model;

import java.util.List;

/**
 * Geometry and metadata for a single rendered word.
 *
 * Built by [WordLayoutBuilder]. Not meant to be mutated after construction.
 *
 * @param text Raw text. The per-character split uses
 *     `text.substring(i, i+1)` directly.
 * @param begin Start time of the word in milliseconds.
 * @param end End time of the word in milliseconds.
 * @param duration Pre-computed duration in milliseconds.
 * @param startPosition Left edge of the word in line-local px.
 * @param endPosition Right edge of the word in line-local px.
 * @param textWidth Advance width of the word's text.
 * @param charStartPositions Left edge of each character in line-local px.
 * @param charEndPositions Right edge of each character in line-local px.
 * @param chars Character substrings (one per [charStartPositions] entry).
 * @param containsCjk True when the word contains at least one Han character.
 * @param sustainStrength Sustain strength of the word.
 */
public final class WordRenderModel {

    /** Raw text. */
    private final String text;

    private final long begin;

    private final long end;

    /**
     * Taken from the source as given, not computed from begin and end, so it may not equal end -
     * begin.
     */
    private final long duration;

    private final float startPosition;

    private final float endPosition;

    /**
     * WordLayoutBuilder always sets this to endPosition - startPosition.
     */
    private final float textWidth;

    /**
     * Stored and returned as the same array, so a caller writing into it changes this model.
     * Indexed like [chars].
     */
    private final float[] charStartPositions;

    private final float[] charEndPositions;

    /**
     * One UTF-16 char per entry. When built by WordLayoutBuilder, it has the same length as both
     * position arrays.
     */
    private final List<String> chars;

    private final boolean containsCjk;

    private final float sustainStrength;

    public WordRenderModel(
            String text,
            long begin,
            long end,
            long duration,
            float startPosition,
            float endPosition,
            float textWidth,
            float[] charStartPositions,
            float[] charEndPositions,
            List<String> chars,
            boolean containsCjk,
            float sustainStrength) {
        this.text = text;
        this.begin = begin;
        this.end = end;
        this.duration = duration;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.textWidth = textWidth;
        this.charStartPositions = charStartPositions;
        this.charEndPositions = charEndPositions;
        this.chars = chars;
        this.containsCjk = containsCjk;
        this.sustainStrength = sustainStrength;
    }

    public final long getBegin() {
        return begin;
    }

    /**
     * Example: startPosition 30 and endPosition 50 give 40.
     */
    public final float getCenterPosition() {
        return (startPosition + endPosition) / 2.0f;
    }

    public final float[] getCharEndPositions() {
        return charEndPositions;
    }

    public final float[] getCharStartPositions() {
        return charStartPositions;
    }

    public final List<String> getChars() {
        return chars;
    }

    public final boolean getContainsCjk() {
        return containsCjk;
    }

    public final long getDuration() {
        return duration;
    }

    public final long getEnd() {
        return end;
    }

    public final float getEndPosition() {
        return endPosition;
    }

    public final float getStartPosition() {
        return startPosition;
    }

    public final float getSustainStrength() {
        return sustainStrength;
    }

    public final String getText() {
        return text;
    }

    public final float getTextWidth() {
        return textWidth;
    }
}
