package com.vallatia.lyricon.lyric.render.model;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Binary-search helper for "what word is active at time T". Wraps a sorted
 * word list so callers don't reimplement the iteration per render frame.
 */
public final class TimingNavigator {
    private final List<WordRenderModel> words;

    public TimingNavigator(List<WordRenderModel> words) {
        this.words = words;
    }

    /**
     * Returns the latest word whose [begin] is at or before [time]. Returns
     * null when [time] is before the first word's [begin].
     */
    public final WordRenderModel findPreviousEntry(long time) {
        // An empty line has no active word at any time.
        if (words.isEmpty()) return null;
        int lo = 0;
        int hi = words.size() - 1;
        WordRenderModel result = null;
        while (lo <= hi) {
            // The unsigned shift keeps the midpoint correct even if lo + hi overflows int.
            int mid = (lo + hi) >>> 1;
            WordRenderModel candidate = words.get(mid);
            // Requires words sorted by begin, ascending. Moving right on equal begins returns the
            // last of several words that share a begin time.
            if (candidate.getBegin() <= time) {
                result = candidate;
                lo = mid + 1;
            } else {
                hi = mid - 1;
            }
        }
        return result;
    }

    /**
     * Like [findPreviousEntry], but returns null once [time] has reached the
     * end of a word with a positive length.
     */
    public final WordRenderModel first(long time) {
        if (words.isEmpty()) return null;
        int lo = 0;
        int hi = words.size() - 1;
        WordRenderModel result = null;
        while (lo <= hi) {
            int mid = (lo + hi) >>> 1;
            WordRenderModel candidate = words.get(mid);
            if (candidate.getBegin() <= time) {
                result = candidate;
                lo = mid + 1;
            } else {
                hi = mid - 1;
            }
        }
        // Example: a word spanning 1000 to 1500 is returned for 1499 and null for 1500. A word
        // with end <= begin is returned until a later word begins.
        if (result != null) {
            // Past the end of a word with a positive length: no active word.
            return (time < result.getEnd() || result.getEnd() <= result.getBegin())
                    ? result
                    : null;
        }
        return null;
    }

    /** The first word in the line. */
    public final WordRenderModel getFirstWord() {
        return (WordRenderModel) CollectionsKt.first(words);
    }
}
