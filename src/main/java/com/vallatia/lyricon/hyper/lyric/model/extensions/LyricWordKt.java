/*
 * Cleans up a line's word timings. normalize works on deep copies and drops words with empty text.
 * It then folds words with bad timing into a filler word or into a neighbour's text and fills in
 * missing durations. Finally it sorts by begin, and mergeAsciiFragments joins touching ASCII
 * letter-or-digit fragments into one word.
 */
package com.vallatia.lyricon.hyper.lyric.model.extensions;

import com.vallatia.lyricon.hyper.lyric.model.LyricWord;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class LyricWordKt {
    /**
     * Null text becomes "", so joinToString never writes "null"; the identical Alt variant below
     * serves the mid-line join.
     */
    public static CharSequence wordTextOrEmpty(LyricWord lyricWord) {
        String text = lyricWord.getText();
        return text == null ? "" : text;
    }

    public static CharSequence wordTextOrEmptyAlt(LyricWord lyricWord) {
        String text = lyricWord.getText();
        return text == null ? "" : text;
    }

    /**
     * The setText, setEnd and setDuration calls below act on the objects returned by deepCopy, not
     * on the elements of list.
     */
    public static final List<LyricWord> normalize(List<LyricWord> list) {
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
        Iterator<LyricWord> it = list.iterator();
        while (it.hasNext()) {
            arrayList.add(it.next().deepCopy());
        }
        ArrayList arrayList2 = new ArrayList();
        for (Object next : arrayList) {
            String text = ((LyricWord) next).getText();
            if (text != null && text.length() != 0) {
                arrayList2.add(next);
            }
        }
        // Every word had null or empty text, so nothing is left to time.
        if (arrayList2.isEmpty()) {
            return CollectionsKt.emptyList();
        }
        ArrayList arrayList3 = new ArrayList(arrayList2.size());
        ArrayList arrayList4 = new ArrayList();
        // End of the last kept word in input order. Its start at 0 means a leading bad run before
        // a word at 500 becomes a filler spanning 0..500.
        long lastEnd = 0L;
        for (Object next : arrayList2) {
            LyricWord lyricWord = (LyricWord) next;
            // A negative begin or an end not after begin is invalid; such words wait in arrayList4
            // until the next valid word decides where their text goes.
            if (lyricWord.getBegin() < 0 || lyricWord.getEnd() <= lyricWord.getBegin()) {
                arrayList4.add(lyricWord);
                continue;
            }
            // Words with invalid timing become a filler word if there is a gap,
            // otherwise their text is attached to the previous (or current) word.
            if (!arrayList4.isEmpty()) {
                String joinedText = CollectionsKt.joinToString(arrayList4, "", "", "", -1, "...", w -> wordTextOrEmptyAlt((LyricWord) w));
                // Gap is measured against the previous kept word in input order, before any
                // sorting. Example: pending "a" and "b", lastEnd 1000, next begin 1200 gives a
                // filler from 1000 to 1200, duration 200, text "ab".
                long gap = lyricWord.getBegin() - lastEnd;
                if (gap > 0) {
                    arrayList3.add(new LyricWord(lastEnd, lyricWord.getBegin(), gap, joinedText, null));
                } else if (!arrayList3.isEmpty()) {
                    LyricWord lyricWord3 = (LyricWord) CollectionsKt.last((List) arrayList3);
                    String text3 = ((LyricWord) CollectionsKt.last((List) arrayList3)).getText();
                    if (text3 == null) {
                        text3 = "";
                    }
                    lyricWord3.setText(text3.concat(joinedText));
                } else {
                    String text4 = lyricWord.getText();
                    if (text4 == null) {
                        text4 = "";
                    }
                    lyricWord.setText(joinedText.concat(text4));
                }
                arrayList4.clear();
            }
            // A missing or non-positive duration is rebuilt from the span; for example, 300..800
            // gives 500.
            if (lyricWord.getDuration() <= 0) {
                lyricWord.setDuration(lyricWord.getEnd() - lyricWord.getBegin());
            }
            arrayList3.add(lyricWord);
            lastEnd = lyricWord.getEnd();
        }
        // Trailing bad words are appended to the last kept word. If no word had valid timing, a
        // placeholder from 0 to 100 holds all the text.
        if (!arrayList4.isEmpty()) {
            String joinedText2 = CollectionsKt.joinToString(arrayList4, "", "", "", -1, "...", w -> wordTextOrEmpty((LyricWord) w));
            if (arrayList3.isEmpty()) {
                arrayList3.add(new LyricWord(0L, 100L, 100L, joinedText2, null));
            } else {
                LyricWord lyricWord8 = (LyricWord) CollectionsKt.last((List) arrayList3);
                String text8 = ((LyricWord) CollectionsKt.last((List) arrayList3)).getText();
                if (text8 == null) {
                    text8 = "";
                }
                lyricWord8.setText(text8.concat(joinedText2));
            }
        }
        // Sorting comes before merging, because merging only joins neighbours whose end and begin
        // match exactly.
        return mergeAsciiFragments(ExtensionsKt.normalizeSortByTime(arrayList3));
    }

    private static final boolean canJoinAsciiFragment(LyricWord lyricWord, LyricWord lyricWord2) {
        // Both texts must be ASCII letters or digits and the words must touch exactly: the first
        // word's end equals the second's begin.
        return isAsciiFragment(lyricWord.getText()) && isAsciiFragment(lyricWord2.getText()) && lyricWord.getEnd() == lyricWord2.getBegin();
    }

    private static final boolean isAsciiFragment(String str) {
        if (str == null || str.length() == 0) {
            return false;
        }
        int length = str.length();
        for (int i = 0; i < length; i++) {
            char ch = str.charAt(i);
            // Spaces, punctuation and non-ASCII letters such as CJK all fail the check, so "don't"
            // is not a fragment.
            if (!Character.isLetterOrDigit(ch) || ch >= 128) {
                return false;
            }
        }
        return true;
    }

    private static final List<LyricWord> mergeAsciiFragments(List<LyricWord> list) {
        // With fewer than two words, the same list instance is returned unchanged.
        if (list.size() < 2) {
            return list;
        }
        ArrayList arrayList = new ArrayList(list.size());
        for (LyricWord lyricWord : list) {
            LyricWord lyricWord2 = (LyricWord) CollectionsKt.lastOrNull(arrayList);
            // Each word is compared with the last merged result, so chains collapse: "ab" 0-100,
            // "cd" 100-200 and "ef" 200-300 become "abcdef" 0-300.
            if (lyricWord2 == null || !canJoinAsciiFragment(lyricWord2, lyricWord)) {
                arrayList.add(lyricWord);
            } else {
                String text = lyricWord2.getText();
                if (text == null) {
                    text = "";
                }
                String text2 = lyricWord.getText();
                if (text2 == null) {
                    text2 = "";
                }
                lyricWord2.setText(text.concat(text2));
                lyricWord2.setEnd(Math.max(lyricWord2.getEnd(), lyricWord.getEnd()));
                // Durations are added rather than rebuilt from the span, so two 100 ms fragments
                // give 200 even if their own durations were uneven.
                lyricWord2.setDuration(lyricWord2.getDuration() + lyricWord.getDuration());
            }
        }
        return arrayList;
    }
}
