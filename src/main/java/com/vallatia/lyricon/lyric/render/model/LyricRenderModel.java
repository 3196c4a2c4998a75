package com.vallatia.lyricon.lyric.render.model;

import android.text.TextPaint;

import com.vallatia.lyricon.hyper.lyric.model.LyricWord;
import com.vallatia.lyricon.hyper.lyric.model.interfaces.ILyricLine;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

/**
 * Pre-computed render-ready view of one [ILyricLine].
 *
 * @param text Line text (null when neither the line text nor its words give any).
 * @param begin Line start time (ms).
 * @param end Line end time (ms).
 * @param duration Line duration (ms).
 * @param words Pre-laid-out word geometry. Empty for plain-text lines.
 * @param width Total measured width of [text] (px).
 * @param isAlignedRight Whether the source line requested right alignment.
 * @param isCountdownLine Whether the source line is a countdown line.
 * @param isPlainText True when the line has neither words nor non-blank text.
 * @param lineTimeline Line timeline flag passed in by the caller.
 * @param isTitleLine Whether the source line is a title line.
 */
public final class LyricRenderModel {

    /**
     * Shared factory for building a model from a line or for getting an empty placeholder.
     */
    public static final Companion Companion = new Companion();

    private final String text;

    private final long begin;

    private final long end;

    private final long duration;

    private final List<WordRenderModel> words;

    private final float width;

    private final boolean isAlignedRight;

    private final boolean isCountdownLine;

    private final boolean isPlainText;

    private final boolean lineTimeline;

    private final boolean isTitleLine;

    /**
     * Built on first use by getNavigator and then reused. It keeps a reference to [words], not a
     * copy.
     */
    private final Lazy<TimingNavigator> navigator;

    public LyricRenderModel(
            String text,
            long begin,
            long end,
            long duration,
            List<WordRenderModel> words,
            float width,
            boolean isAlignedRight,
            boolean isCountdownLine,
            boolean isPlainText,
            boolean lineTimeline,
            boolean isTitleLine) {
        this.text = text;
        this.begin = begin;
        this.end = end;
        this.duration = duration;
        this.words = words;
        this.width = width;
        this.isAlignedRight = isAlignedRight;
        this.isCountdownLine = isCountdownLine;
        this.isPlainText = isPlainText;
        this.lineTimeline = lineTimeline;
        this.isTitleLine = isTitleLine;
        // The lazy initializer builds the navigator from this model.
        navigator = LazyKt.lazy(() -> buildNavigator(this));
    }

    /** Companion.empty() for Kotlin callers, which cannot reach the Java field Companion. */
    public static LyricRenderModel empty() {
        return Companion.empty();
    }

    /** Companion.build(...) for Kotlin callers. */
    public static LyricRenderModel build(TextPaint paint, ILyricLine line, boolean lineTimeline, boolean isTitleLine, boolean isCountdownLine) {
        return Companion.build(paint, line, lineTimeline, isTitleLine, isCountdownLine);
    }

    public static final TimingNavigator createNavigator(LyricRenderModel model) {
        return buildNavigator(model);
    }


    /**
     * Returns [text], or the texts of [words] joined together when [text] is null.
     */
    public final String getFullText() {
        return text != null
                ? text
                : CollectionsKt.joinToString(
                words,
                "",
                "",
                "",
                -1,
                "...",
                LyricRenderModel::wordText);
    }

    public static final CharSequence wordText(WordRenderModel model) {
        return wordTextOf(model);
    }

    private static CharSequence wordTextOf(WordRenderModel word) {
        return word.getText();
    }

    /**
     * Binary-search helper over [words], created lazily on first access.
     */
    public final TimingNavigator getNavigator() {
        // The first call builds the navigator from [words]. Later calls return that same instance.
        var value = navigator.getValue();
        return value;
    }

    private final static TimingNavigator buildNavigator(LyricRenderModel model) {
        return new TimingNavigator(model.words);
    }

    public final long getBegin() {
        return begin;
    }

    public final boolean getLineTimeline() {
        return lineTimeline;
    }

    public final long getDuration() {
        return duration;
    }

    public final long getEnd() {
        return end;
    }

    public final String getText() {
        return text;
    }

    public final float getWidth() {
        return width;
    }

    public final List<WordRenderModel> getWords() {
        return words;
    }

    public final boolean isAlignedRight() {
        return isAlignedRight;
    }

    public final boolean isCountdownLine() {
        return isCountdownLine;
    }

    public final boolean isPlainText() {
        return isPlainText;
    }

    public final boolean isTitleLine() {
        return isTitleLine;
    }

    public static final class Companion {
        private Companion() {

        }

        /**
         * Placeholder line with no text, zero times and width, and no words. It is marked plain
         * text, so nothing is laid out for it.
         */
        public final LyricRenderModel empty() {
            List emptyList = CollectionsKt.emptyList();
            return new LyricRenderModel((String) null, 0L, 0L, 0L, emptyList, 0.0f, false, false, true, false, false);
        }

        /**
         * Non-blank line text wins. Otherwise the text is joined from the line's words. Width is
         * measured with [paint] over that text, and is 0 when there is none.
         */
        public final LyricRenderModel build(TextPaint paint, ILyricLine line, boolean lineTimeline, boolean isTitleLine, boolean isCountdownLine) {
            List list;
            String str;
            String text = line.getText();
            List<LyricWord> words = line.getWords();
            boolean hasNoWords = words == null || words.isEmpty();
            // Plain text means no words and no non-blank text. A plain-text model never gets
            // laid-out words, even when the line has text.
            boolean isPlainText = hasNoWords && (text == null || StringsKt.isBlank(text));
            if (text != null) {
                // Blank text is treated like missing text and falls through to the word-based path
                // below.
                String text2 = StringsKt.isBlank(text) ? null : text;
                if (text2 != null) {
                    str = text2;
                    list = isPlainText
                            ? CollectionsKt.emptyList()
                            : WordLayoutBuilder.INSTANCE.build(paint, line, str, words);
                    return new LyricRenderModel(
                            str,
                            line.getBegin(),
                            line.getEnd(),
                            line.getDuration(),
                            list,
                            str != null
                                    ? paint.measureText(str)
                                    : 0.0f,
                            line.isAlignedRight(),
                            isCountdownLine,
                            isPlainText,
                            lineTimeline,
                            isTitleLine);
                }
            }
            // Reached only when the line text is null or blank. The text stays null only when the
            // line has no word list at all.
            str = words != null
                    ? CollectionsKt.joinToString(
                    words,
                    "",
                    "",
                    "",
                    -1,
                    "...",
                    word -> wordTextOrEmpty(word))
                    : null;
            // Not being plain text does not guarantee words here. If every word is blank, the
            // builder may fall back to this joined text and return an empty list when that is
            // blank too.
            list = isPlainText
                    ? CollectionsKt.emptyList()
                    : WordLayoutBuilder.INSTANCE.build(paint, line, str, words);
            return new LyricRenderModel(
                    str,
                    line.getBegin(),
                    line.getEnd(),
                    line.getDuration(),
                    list,
                    str != null
                            ? paint.measureText(str)
                            : 0.0f,
                    line.isAlignedRight(),
                    isCountdownLine,
                    isPlainText,
                    lineTimeline,
                    isTitleLine);
        }

        /**
         * A word with null text contributes an empty string instead of failing.
         */
        public static CharSequence textOrEmpty(LyricWord word) {
            return wordTextOrEmpty(word);
        }

        private static final CharSequence wordTextOrEmpty(LyricWord lyricWord) {
            String text = lyricWord.getText();
            return text != null ? text : "";
        }
    }

}
