/*
 * Computes per-character emphasis values for one lyric line: scale, horizontal spread, lift, glow
 * strength and glow radius. bind must run first. It flattens the line's characters into parallel
 * arrays, groups adjacent words into units, keeps the units that shouldEmphasize accepts, and
 * records each one's start, length and strength. update then fills the arrays for a playback
 * position, pulsing each emphasised character through EmpEasing after a per-character delay and
 * leaving every other character neutral. The getters expose the arrays themselves, which bind
 * replaces when the character count changes.
 */
package com.vallatia.lyricon.lyric.render;

import com.vallatia.lyricon.lyric.render.model.LyricRenderModel;
import com.vallatia.lyricon.lyric.render.model.WordRenderModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.CharsKt;
import kotlin.text.StringsKt;

public final class EmphasisGlow {

    private static final Companion Companion = new Companion(null);

    @Deprecated
    public static final float SCALE_FACTOR = 0.1f;

    @Deprecated
    public static final float FIRST_FRAME_X = 0.03125f;

    @Deprecated
    public static final float SPREAD_FACTOR = 0.03f;

    @Deprecated
    public static final float LIFT_FACTOR = 0.025f;

    @Deprecated
    public static final String TAG = "LyriconEmphasis";

    /**
     * Emphasis units accepted by the last bind, indexed by the values stored in charGroup.
     */
    private final ArrayList<Group> groups = new ArrayList<>(8);

    /**
     * For each flattened character, the index into groups, or -1 when it belongs to no emphasised
     * unit.
     */
    private int[] charGroup = new int[0];

    /**
     * For each character, its position within its unit counted across all of the unit's words; it
     * sets the stagger delay and the spread direction.
     */
    private int[] charIndexInGroup = new int[0];

    /**
     * The output arrays hold one slot per character of the bound line and are rewritten by update;
     * the neutral values are scale 1 and 0 for all the others.
     */
    private float[] dxs = new float[0];

    private float[] dys = new float[0];

    private float[] scales = new float[0];

    private float[] glows = new float[0];

    private float[] radii = new float[0];

    /**
     * Font size from the last bind; offsets and radii scale with it.
     */
    private float textSize;

    public final boolean getHasAny() {
        return !groups.isEmpty();
    }

    public final float[] getDxs() {
        return dxs;
    }

    public final float[] getDys() {
        return dys;
    }

    public final float[] getScales() {
        return scales;
    }

    public final float[] getGlows() {
        return glows;
    }

    public final float[] getRadii() {
        return radii;
    }

    public final void bind(LyricRenderModel model, float pt) {
        textSize = pt;
        groups.clear();
        long lineBegin = model.getBegin();
        List<WordRenderModel> words = model.getWords();

        int total = 0;
        for (WordRenderModel wordRenderModel : words) {
            total += wordRenderModel.getChars().size();
        }
        // A line with no characters keeps empty arrays and no groups, so getHasAny is false and
        // update returns at once.
        if (total <= 0) {
            charGroup = new int[0];
            charIndexInGroup = new int[0];
            dxs = new float[0];
            dys = new float[0];
            scales = new float[0];
            glows = new float[0];
            radii = new float[0];
            return;
        }
        // Arrays are reused and only refilled when the character count is unchanged; a caller
        // holding old references sees stale arrays after the count changes.
        if (charGroup.length != total) {
            int[] freshGroups = new int[total];
            for (int i = 0; i < total; i++) {
                freshGroups[i] = -1;
            }
            charGroup = freshGroups;
            charIndexInGroup = new int[total];
            dxs = new float[total];
            dys = new float[total];
            scales = new float[total];
            glows = new float[total];
            radii = new float[total];
        } else {
            Arrays.fill(charGroup, -1);
            Arrays.fill(charIndexInGroup, 0);
        }
        // Fresh arrays start at zero, so this gives every character the neutral transform before
        // any update.
        resetTransforms();

        // Index of each word's first char in the flattened char arrays.
        int[] wordStarts = new int[words.size()];
        int size = words.size();
        int offset = 0;
        // For example, words of 3, 1 and 4 characters start at 0, 3 and 4.
        for (int i2 = 0; i2 < size; i2++) {
            wordStarts[i2] = offset;
            offset += words.get(i2).getChars().size();
        }
        // Scans backwards for the line's last non-blank word, which gets the stronger emphasis
        // below; it stays null if every word is blank.
        ListIterator<WordRenderModel> iterator = words.listIterator(words.size());
        WordRenderModel lastOrNull = null;
        while (true) {
            if (!iterator.hasPrevious()) {
                break;
            }
            WordRenderModel previous = iterator.previous();
            if (!StringsKt.isBlank(previous.getText())) {
                lastOrNull = previous;
                break;
            }
        }
        int i3 = 0;
        while (i3 < words.size()) {
            WordRenderModel currentWord = words.get(i3);
            // Blank words never start or join a unit and are skipped one at a time.
            if (StringsKt.isBlank(currentWord.getText())) {
                i3++;
            } else {
                // Consecutive non-CJK words are grouped into one emphasis unit.
                ArrayList<WordRenderModel> group = new ArrayList<>(4);
                group.add(currentWord);
                // A CJK word stands alone. A non-CJK run stops at a blank or CJK word, or where
                // whitespace separates two words, so 'hel' + 'lo' join while 'hello ' + 'world' do
                // not.
                if (!currentWord.getContainsCjk()) {
                    int i4 = i3 + 1;
                    for (int i5 = i4; i5 < words.size(); i5++) {
                        WordRenderModel nextWord = words.get(i5);
                        if (StringsKt.isBlank(nextWord.getText())) {
                            break;
                        }
                        if (nextWord.getContainsCjk()) {
                            break;
                        }

                        String text = CollectionsKt.last(group).getText();
                        Character ch;
                        if (text.length() == 0) {
                            ch = null;
                        } else {
                            ch = text.charAt(text.length() - 1);
                        }
                        if (ch != null && CharsKt.isWhitespace(ch)) {
                            break;
                        }
                        String text2 = nextWord.getText();
                        Character ch2;
                        if (text2.length() == 0) {
                            ch2 = null;
                        } else {
                            ch2 = text2.charAt(0);
                        }
                        if (ch2 != null && CharsKt.isWhitespace(ch2)) {
                            break;
                        }
                        group.add(nextWord);
                    }
                }
                // Index of the unit's last word; the loop resumes after it whether or not the unit
                // is emphasised.
                int size5 = group.size() + i3 - 1;
                Iterator<WordRenderModel> it = group.iterator();
                if (it.hasNext()) {
                    // The unit spans from the earliest word begin to the latest word end.
                    long begin = it.next().getBegin();
                    while (it.hasNext()) {
                        long begin2 = it.next().getBegin();
                        if (begin > begin2) {
                            begin = begin2;
                        }
                    }
                    Iterator<WordRenderModel> it2 = group.iterator();
                    if (it2.hasNext()) {
                        long end = it2.next().getEnd();
                        while (it2.hasNext()) {
                            long end2 = it2.next().getEnd();
                            if (end < end2) {
                                end = end2;
                            }
                        }
                        // The whole unit's text with outer whitespace trimmed, tested below as one
                        // non-CJK piece.
                        String joinedText = StringsKt.trim((CharSequence) CollectionsKt
                                .joinToString(group, "", "", "", -1, "...", WordRenderModel::getText))
                                .toString();
                        boolean singleCjkWord = group.size() == 1 && group.get(0).getContainsCjk();
                        boolean anyWordEmphasized = false;
                        // A unit qualifies if any single word passes shouldEmphasize with its own
                        // CJK flag and duration, or if the joined text passes over the unit's
                        // span; the joined test is skipped for a lone CJK word.
                        if (!group.isEmpty()) {
                            for (WordRenderModel wordRenderModel3 : group) {
                                boolean containsCjk = wordRenderModel3.getContainsCjk();
                                String trimmedText = StringsKt.trim((CharSequence) wordRenderModel3.getText()).toString();
                                long wordDuration = wordRenderModel3.getEnd() - wordRenderModel3.getBegin();
                                if (EmphasisGlowKt.shouldEmphasize(containsCjk, trimmedText, wordDuration)) {
                                    anyWordEmphasized = true;
                                    break;
                                }
                            }
                        }
                        boolean groupEmphasized = !singleCjkWord
                                && EmphasisGlowKt.shouldEmphasize(false, joinedText, end - begin);
                        if (anyWordEmphasized || groupEmphasized) {
                            boolean isLastWord = CollectionsKt.last(group) == lastOrNull;
                            // Strength comes from the span with a 1,000 ms floor: a 400 ms unit
                            // counts as 1,000 ms, so powerCurve gets 0.5 for amount and about
                            // 0.333 for blur.
                            long duration = Math.max(1000L, end - begin);
                            float amount = EmphasisGlowKt.powerCurve((float) duration / 2000.0f) * 0.6f;
                            float blur = EmphasisGlowKt.powerCurve((float) duration / 3000.0f) * 0.5f;
                            long groupDuration = duration;
                            // The line's last non-blank word gets amount ×1.6, blur ×1.5 and a 20%
                            // longer animation, so 1,500 ms becomes 1,800 ms; amount and blur
                            // still come from the unboosted span.
                            if (isLastWord) {
                                amount *= 1.6f;
                                blur *= 1.5f;
                                groupDuration = (long) (((float) groupDuration) * 1.2f);
                            }
                            // Clamps after the boost: amount stays in [0.55, 1.2] and blur in
                            // [0.45, 0.8].
                            float clampedAmount = Math.min(1.2f, Math.max(0.55f, amount));
                            float clampedBlur = Math.min(0.8f, Math.max(0.45f, blur));
                            int charCount = 0;
                            for (WordRenderModel groupWord : group) {
                                charCount += groupWord.getChars().size();
                            }
                            // A unit whose words carry no characters adds no group, so update
                            // never divides by a zero character count.
                            if (charCount > 0) {
                                int groupIndex = groups.size();
                                groups.add(new Group(begin, groupDuration, clampedAmount, clampedBlur, charCount));
                                int wordOffset = 0;
                                int charOffset = 0;
                                for (WordRenderModel wordRenderModel4 : group) {
                                    // Gives each character the group index and a running index;
                                    // words of 2 and 3 characters starting at flat index 5 fill
                                    // slots 5 to 9 with indexes 0 to 4.
                                    int firstChar = wordStarts[i3 + wordOffset];
                                    int charsInWord = wordRenderModel4.getChars().size();
                                    for (int i9 = 0; i9 < charsInWord; i9++) {
                                        charGroup[firstChar + i9] = groupIndex;
                                        charIndexInGroup[firstChar + i9] = charOffset + i9;
                                    }
                                    charOffset += wordRenderModel4.getChars().size();
                                    wordOffset++;
                                }
                                // A unit that starts before the line is moved to the line's begin
                                // with the same duration; Group is immutable, so it is replaced
                                // rather than edited.
                                if (begin < lineBegin) {
                                    groups.set(groupIndex, new Group(lineBegin, groupDuration, clampedAmount, clampedBlur, charCount));
                                }
                            }
                        }
                        i3 = size5 + 1;
                    } else {
                        throw new NoSuchElementException("Collection is empty.");
                    }
                } else {
                    throw new NoSuchElementException("Collection is empty.");
                }
            }
        }
    }

    public final void resetTransforms() {
        Arrays.fill(scales, 1.0f);
        Arrays.fill(dxs, 0.0f);
        Arrays.fill(dys, 0.0f);
        Arrays.fill(glows, 0.0f);
        Arrays.fill(radii, 0.0f);
    }

    public final void update(long position) {
        // With no groups, the arrays still hold the neutral values set by bind.
        if (groups.isEmpty()) {
            return;
        }
        int length = scales.length;
        for (int i = 0; i < length; i++) {
            int groupIndex = charGroup[i];
            if (groupIndex < 0) {
                scales[i] = 1.0f;
                dxs[i] = 0.0f;
                dys[i] = 0.0f;
                glows[i] = 0.0f;
                radii[i] = 0.0f;
            } else {
                Group group = groups.get(groupIndex);
                int indexInGroup = charIndexInGroup[i];
                // Characters start one after another, spread over part of the group duration.
                float stagger = group.getDurationMs() / 2.5f;
                // Delays spread over the first 40% of the unit's duration: 1,000 ms and 4
                // characters give a 400 ms stagger and delays of 0, 100, 200 and 300 ms.
                float delay = (indexInGroup * stagger) / group.getCharCount();
                long elapsed = position - (group.getStartMs() + (long) delay);
                float progress = 1.0f;
                long durationMs = group.getDurationMs();
                // Before its delay a character sits at FIRST_FRAME_X rather than 0, so a small
                // effect shows at once; once the duration has passed, progress 1 makes EmpEasing
                // return 0 and the character settles back to neutral.
                if (elapsed <= 0) {
                    progress = FIRST_FRAME_X;
                } else if (elapsed < durationMs) {
                    progress = (float) elapsed / durationMs;
                }
                float eased = EmpEasing.INSTANCE.get(progress);
                // At the pulse peak with amount 1.2, the character grows to 1.12×.
                scales[i] = (SCALE_FACTOR * eased * group.getAmount()) + 1.0f;
                // Characters left of the unit's centre get a negative dx and those to the right a
                // positive one, so the unit spreads apart; with 4 characters, index 0 has offset 2
                // and index 3 has offset -1.
                float offsetFromCenter = group.getCharCount() / 2.0f - indexInGroup;
                dxs[i] = SPREAD_FACTOR * (-eased) * group.getAmount() * offsetFromCenter * textSize;
                // dy is zero or negative, reaching -0.025 × amount × textSize at the pulse peak.
                dys[i] = (-eased) * LIFT_FACTOR * group.getAmount() * textSize;
                glows[i] = eased * group.getBlur();
                // The radius does not animate: it is fixed by the unit's blur and the text size,
                // while glows carries the strength that changes over time.
                radii[i] = Math.min(0.3f, group.getBlur() * 0.3f) * textSize;
            }
        }
    }

    public static CharSequence textOfWord(WordRenderModel w) {
        return w.getText();
    }

    /**
     * Timing and strength of one emphasis unit; every stored group has at least one character,
     * because bind adds only units that contain characters.
     */
    public static final class Group {

        private final long startMs;

        private final long durationMs;

        private final float blur;

        private final float amount;

        private final int charCount;

        public Group(long startMs, long durationMs, float amount, float blur, int charCount) {
            this.startMs = startMs;
            this.durationMs = durationMs;
            this.amount = amount;
            this.blur = blur;
            this.charCount = charCount;
        }

        public final long getStartMs() {
            return this.startMs;
        }

        public final long getDurationMs() {
            return this.durationMs;
        }

        public final float getAmount() {
            return this.amount;
        }

        public final float getBlur() {
            return this.blur;
        }

        public final int getCharCount() {
            return this.charCount;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
