/*
 * Finds text segments around an offset using the java.text.BreakIterator held in the iterator
 * field. Kind 0 returns the segment between two consecutive boundaries. Any other kind returns
 * only spans that form a run of letters or digits. resolveStart searches forward from an offset
 * and resolveEnd searches backward, and each returns the pair built by getRange or null. setText
 * must run first, because it stores the text and points the iterator at it.
 */
package unnamed;

import java.text.BreakIterator;

public final class TextSegmenter extends TextRangeBase {
    /**
     * Two static slots that can hold shared TextSegmenter instances.
     */
    public static TextSegmenter cachedGrapheme;
    public static TextSegmenter cachedWord;
    /**
     * This field must be assigned before any other call. Every use throws through
     * throwUninitialized when it is null.
     */
    public BreakIterator iterator;
    public final int kind;

    public TextSegmenter(int i) {
        this.kind = i;
    }

    @Override
    public final int[] resolveStart(int i) {
        int i2 = this.kind;
        int[] range = null;
        switch (i2) {
            case 0: {
                // Kind 0 example: with boundaries at 0, 3 and 7 and i = 1, the offset 1 is not a
                // boundary, so i moves to 3. Since 3 is a boundary, the result is the range 3 to
                // 7.
                int length = getText().length();
                // Empty text, or an offset at or past the end, returns null. Negative offsets are
                // clamped to 0.
                if (length > 0 && i < length) {
                    if (i < 0) {
                        i = 0;
                    }
                    do {
                        BreakIterator breakIterator = this.iterator;
                        if (breakIterator == null) {
                            CollectionUtils.throwUninitialized("impl");
                            throw null;
                        }
                        boolean boundary = breakIterator.isBoundary(i);
                        BreakIterator breakIterator2 = this.iterator;
                        if (boundary) {
                            if (breakIterator2 == null) {
                                CollectionUtils.throwUninitialized("impl");
                                throw null;
                            }
                            int following = breakIterator2.following(i);
                            // A boundary at the very end of the text has no following boundary, so
                            // the result is null.
                            if (following == -1) {
                                return range;
                            }
                            return getRange(i, following);
                        }
                        if (breakIterator2 == null) {
                            CollectionUtils.throwUninitialized("impl");
                            throw null;
                        }
                        i = breakIterator2.following(i);
                    } while (i != -1);
                }
                return range;
            }
            default:
                if (getText().length() > 0 && i < getText().length()) {
                    if (i < 0) {
                        i = 0;
                    }
                    do {
                        // This condition holds exactly when the character at i is a letter or
                        // digit, so the scan stops at the first such character.
                        if (isWordChar(i) || isWordChar(i) && (i == 0 || !isWordChar(i - 1))) {
                            BreakIterator breakIterator5 = this.iterator;
                            if (breakIterator5 == null) {
                                CollectionUtils.throwUninitialized("impl");
                                throw null;
                            }
                            int following = breakIterator5.following(i);
                            // The span counts only if the next boundary ends a word. In "ab cd"
                            // with a boundary at 2, i = 0 gives the range 0 to 2. Otherwise null
                            // is returned without scanning any further.
                            if (following != -1 && isWordEnd(following)) {
                                range = getRange(i, following);
                            }
                            return range;
                        }
                        BreakIterator breakIterator6 = this.iterator;
                        if (breakIterator6 == null) {
                            CollectionUtils.throwUninitialized("impl");
                            throw null;
                        }
                        // Positions that are not word characters advance to the next boundary.
                        // When the boundaries run out, the loop ends and null is returned.
                        i = breakIterator6.following(i);
                    } while (i != -1);
                }
                return range;
        }
    }

    @Override
    public final int[] resolveEnd(int i) {
        int i2 = this.kind;
        int[] range = null;
        switch (i2) {
            case 0: {
                int length = getText().length();
                if (length > 0 && i > 0) {
                    if (i > length) {
                        i = length;
                    }
                    do {
                        BreakIterator breakIterator = this.iterator;
                        if (breakIterator == null) {
                            CollectionUtils.throwUninitialized("impl");
                            throw null;
                        }
                        boolean boundary = breakIterator.isBoundary(i);
                        BreakIterator breakIterator2 = this.iterator;
                        if (boundary) {
                            if (breakIterator2 == null) {
                                CollectionUtils.throwUninitialized("impl");
                                throw null;
                            }
                            // In kind 0, boundaries at 0, 3 and 7 with i = 5 step back to 3, which
                            // is a boundary, and give the range 0 to 3.
                            int preceding = breakIterator2.preceding(i);
                            if (preceding == -1) {
                                return range;
                            }
                            return getRange(preceding, i);
                        }
                        if (breakIterator2 == null) {
                            CollectionUtils.throwUninitialized("impl");
                            throw null;
                        }
                        i = breakIterator2.preceding(i);
                    } while (i != -1);
                }
                return range;
            }
            default: {
                int length2 = getText().length();
                if (length2 > 0 && i > 0) {
                    if (i > length2) {
                        i = length2;
                    }
                    do {
                        // The scan stops when the character before i is a letter or digit, or when
                        // i ends a word. Reaching 0 also stops it, and the result is null because
                        // nothing precedes offset 0.
                        if (i <= 0 || isWordChar(i - 1) || isWordEnd(i)) {
                            BreakIterator breakIterator5 = this.iterator;
                            if (breakIterator5 == null) {
                                CollectionUtils.throwUninitialized("impl");
                                throw null;
                            }
                            int preceding2 = breakIterator5.preceding(i);
                            // The range is kept only when the earlier boundary starts a word, that
                            // is, a letter or digit with no such character just before it. In "ab
                            // cd" at i = 5, the boundary at 3 qualifies and gives the range 3 to
                            // 5.
                            if (preceding2 != -1 && isWordChar(preceding2) && (preceding2 == 0 || !isWordChar(preceding2 - 1))) {
                                range = getRange(preceding2, i);
                            }
                            return range;
                        }
                        BreakIterator breakIterator6 = this.iterator;
                        if (breakIterator6 == null) {
                            CollectionUtils.throwUninitialized("impl");
                            throw null;
                        }
                        i = breakIterator6.preceding(i);
                    } while (i != -1);
                }
                return range;
            }
        }
    }

    /**
     * The text is stored before the iterator is reset, so it is kept even when a missing iterator
     * then throws.
     */
    public final void setText(String text) {
        switch (this.kind) {
            case 0:
                this.text = text;
                BreakIterator breakIterator = this.iterator;
                if (breakIterator != null) {
                    breakIterator.setText(text);
                    return;
                } else {
                    CollectionUtils.throwUninitialized("impl");
                    throw null;
                }
            default:
                this.text = text;
                BreakIterator breakIterator2 = this.iterator;
                if (breakIterator2 != null) {
                    breakIterator2.setText(text);
                    return;
                } else {
                    CollectionUtils.throwUninitialized("impl");
                    throw null;
                }
        }
    }

    /**
     * True when the offset follows a letter or digit and is followed by the end of the text or a
     * character that is not a word character. In "ab cd", 2 and 5 are word ends and 1 is not.
     */
    public boolean isWordEnd(int offset) {
        return offset > 0 && this.isWordChar(offset - 1) && (offset == getText().length() || !isWordChar(offset));
    }

    /**
     * Offsets outside the text are not word characters. codePointAt reads a full code point when
     * the offset starts a surrogate pair, so letters outside the Basic Multilingual Plane also
     * count.
     */
    public boolean isWordChar(int offset) {
        if (offset >= 0 && offset < getText().length()) {
            return Character.isLetterOrDigit(getText().codePointAt(offset));
        }
        return false;
    }
}
