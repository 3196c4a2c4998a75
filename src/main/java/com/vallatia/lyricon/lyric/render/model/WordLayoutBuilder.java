/*
 * Turns one lyric line into horizontally laid-out word geometry for rendering. build keeps only
 * the words with non-blank text, sorts them by begin time and lays them left to right from x = 0,
 * each word starting where the previous one ended. Per-character edges come from layoutChars,
 * measured with the same paint. When no usable words remain, foldWholeLine makes a single word
 * spanning the whole line text and line timing instead. The builder keeps no state, so the single
 * INSTANCE can be shared.
 */
package com.vallatia.lyricon.lyric.render.model;

import android.text.TextPaint;

import com.vallatia.lyricon.hyper.lyric.model.LyricWord;
import com.vallatia.lyricon.hyper.lyric.model.interfaces.ILyricLine;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import kotlin.Triple;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

/**
 * Walks a line's word list once and produces a row of [WordRenderModel]s
 * laid out horizontally with cumulative advance widths. Lines without
 * non-blank words get a single word covering the whole line text.
 */
public final class WordLayoutBuilder {
    public static final WordLayoutBuilder INSTANCE = new WordLayoutBuilder();

    private WordLayoutBuilder() {

    }

    /**
     * Returns null for null or blank text. Otherwise the word spans 0 to the measured width and
     * uses the line's begin, end and duration.
     */
    private final WordRenderModel foldWholeLine(TextPaint paint, ILyricLine line, String text) {
        if (text == null || StringsKt.isBlank(text)) return null;
        float width = paint.measureText(text);
        var charLayout = layoutChars(paint, text, 0.0f);
        return new WordRenderModel(text, line.getBegin(), line.getEnd(), line.getDuration(), 0.0f, width, width,
                (float[]) charLayout.getFirst(), (float[]) charLayout.getSecond(), (List) charLayout.getThird(), containsCjk(text), 0.0f);
    }

    private final boolean containsCjk(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (isCjk(text.charAt(i))) return true;
        }
        return false;
    }

    /**
     * Only the Han script counts, so kana or Hangul alone leaves containsCjk false.
     */
    private final boolean isCjk(char c) {
        return Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN;
    }

    /**
     * Returns start edges, end edges and one-char substrings, each indexed by char position,
     * starting at offset f.
     */
    private final Triple layoutChars(TextPaint paint, String text, float f) {
        if (text.length() == 0) {
            float[] fArr = new float[0];
            float[] fArr2 = new float[0];
            List emptyList = CollectionsKt.emptyList();
            return new Triple(fArr, fArr2, emptyList);
        }
        float[] fArr3 = new float[text.length()];
        float[] fArr4 = new float[text.length()];
        ArrayList arrayList = new ArrayList(text.length());
        int i = 0;
        while (i < text.length()) {
            int i2 = i + 1;
            String substring = text.substring(i, i2);
            // Each char is measured on its own, and its end becomes the next char's start.
            // Example: f = 10, widths 5 and 6 give starts [10, 15] and ends [15, 21].
            fArr3[i] = f;
            f += paint.measureText(substring);
            fArr4[i] = f;
            arrayList.add(substring);
            i = i2;
        }
        return new Triple(fArr3, fArr4, arrayList);
    }

    /**
     * Returns an empty list when no words are usable and text is null or blank; sustainStrength is
     * always 0 here.
     */
    public final List<WordRenderModel> build(TextPaint paint, ILyricLine line, String text, List<LyricWord> lineWords) {
        List emptyList = CollectionsKt.emptyList();
        if (lineWords != null && !lineWords.isEmpty()) {
            ArrayList result = new ArrayList();
            for (Object obj : lineWords) {
                String text2 = ((LyricWord) obj).getText();
                boolean z = true;
                // Words with null or blank text are dropped before layout, so they take no width
                // and can't be found by timing.
                if (text2 != null && !StringsKt.isBlank(text2)) {
                    z = false;
                }
                if (!z) {
                    result.add(obj);
                }
            }
            // Kotlin's sortedWith is stable, so words with equal begin keep their input order.
            // Begin order is what TimingNavigator's binary search relies on.
            List sortedWith = CollectionsKt.sortedWith(result, new Comparator<LyricWord>() {
                @Override
                public int compare(LyricWord word, LyricWord other) {
                    return Long.valueOf(word.getBegin()).compareTo(other.getBegin());
                }
            });
            // Every word was blank, so fall back to the whole-line word, as for a line without
            // words.
            if (sortedWith.isEmpty()) {
                WordRenderModel foldWholeLine = foldWholeLine(paint, line, text);
                return foldWholeLine != null
                        ? CollectionsKt.listOf(foldWholeLine)
                        : emptyList;
            }
            ArrayList arrayList = new ArrayList(sortedWith.size());
            // Running x offset: each word's start edge, advanced by the word's width after it is
            // laid out.
            float f = 0.0f;
            for (LyricWord lyricWord : (List<LyricWord>) sortedWith) {
                String text3 = lyricWord.getText();
                if (text3 == null) {
                } else {
                    // The word width is measured on the whole text, so it can differ slightly from
                    // the sum of the per-char widths.
                    float measureText = paint.measureText(text3);
                    float f2 = f + measureText;
                    var entry = layoutChars(paint, text3, f);
                    float[] fArr = (float[]) entry.getFirst();
                    float[] fArr2 = (float[]) entry.getSecond();
                    List entry2 = (List) entry.getThird();
                    long begin = lyricWord.getBegin();
                    long end = lyricWord.getEnd();
                    long duration = lyricWord.getDuration();
                    boolean containsCjk = containsCjk(text3);
                    // startPosition is f and endPosition is f plus the width. Example: a 40 px
                    // word after 25 px of words spans 25 to 65.
                    WordRenderModel element = new WordRenderModel(
                            text3,
                            begin,
                            end,
                            duration,
                            f,
                            f2,
                            measureText,
                            fArr,
                            fArr2,
                            entry2,
                            containsCjk,
                            0.0f);
                    arrayList.add(element);
                    f = f2;
                }
            }
            return arrayList;
        }
        WordRenderModel foldWholeLine2 = foldWholeLine(paint, line, text);
        return foldWholeLine2 != null
                ? CollectionsKt.listOf(foldWholeLine2)
                : emptyList;
    }
}
