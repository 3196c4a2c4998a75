/*
 * Validates and builds lyric time axes in milliseconds. issues checks each line's start against
 * the previous line and the total duration, then checks word starts within each line. fillMissing
 * and fillWords turn lists with null gaps into complete, clamped time lists: they extrapolate
 * outward from the first and last known values and interpolate linearly between known values.
 * toAxisLines pairs line texts with line starts, takes each line's end from the next line's start,
 * splits the text with AxisTokenizer and fills word times through fillWords. All methods are
 * static and keep no state, so they can be called in any order.
 */
package com.vallatia.lyricon.axis.core;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.ranges.RangesKt;

/**
 * 时间轴校验 + 生成：
 * - [AxisValidator.issues]：校验各行/各字时间问题
 * - [AxisValidator.fillMissing]：填补缺失的行起始时间
 * - [AxisValidator.fillWords]：为行内字填充到达时间
 * - [AxisValidator.toAxisLines]：把行起始 + 词拼成 [AxisLine]
 */
public final class AxisValidator {
    /**
     * A line whose start is less than this after the previous line's start is reported as
     * TOO_SHORT.
     */
    public static final long MIN_GAP_MS = 300;        // 行与行之间最小间隔
    /**
     * Consecutive word starts closer than this are reported as CHAR_TOO_SHORT. fillWords also uses
     * this value as the smallest spacing when it extrapolates.
     */
    public static final long MIN_CHAR_GAP_MS = 80;    // 行内字与字最小间隔
    public static final long SINGLE_CHAR_TAIL_MS = 250; // 单字尾部时长

    public static final AxisValidator INSTANCE = new AxisValidator();

    private AxisValidator() {}

    /** 时间轴校验（行 → 字）。返回检测到的问题列表。 */
    public static List<AxisIssue> issues(List<AxisLine> lines, long durationMs) {
        java.util.ArrayList<AxisIssue> out = new java.util.ArrayList<>();
        for (int i = 0; i < lines.size(); i++) {
            AxisLine line = lines.get(i);
            // A negative or over-duration start skips the ordering checks for that line, so this
            // first loop gives each line at most one issue.
            if (line.getBeginMs() < 0) {
                out.add(new AxisIssue(i, IssueKind.NEGATIVE, "起始时间为负"));
                continue;
            }
            if (line.getBeginMs() > durationMs) {
                out.add(new AxisIssue(i, IssueKind.OVER_DURATION, "起始时间超出总时长"));
                continue;
            }
            // The comparison is with the previous line even if that line was itself negative or
            // over duration. Equal starts count as NOT_INCREASING, and only strictly later starts
            // reach the gap check. Example: starts 1000 then 1200 differ by 200 ms, which is below
            // MIN_GAP_MS, so the line is TOO_SHORT.
            if (i > 0 && line.getBeginMs() <= lines.get(i - 1).getBeginMs())
                out.add(new AxisIssue(i, IssueKind.NOT_INCREASING, "没有比上一句晚"));
            else if (i > 0 && line.getBeginMs() - lines.get(i - 1).getBeginMs() < MIN_GAP_MS)
                out.add(new AxisIssue(i, IssueKind.TOO_SHORT, "与上一句间隔太短"));
        }
        // 逐字：字必须递增 + 字间隔 >= MIN_CHAR_GAP_MS（一个字不算独立问题）
        for (int i = 0; i < lines.size(); i++) {
            AxisLine line = lines.get(i);
            // Lines with fewer than two words or a negative start are skipped, so a lone word
            // never yields a word issue. An over-duration line is still checked.
            if (line.getWords().size() < 2 || line.getBeginMs() < 0) continue;
            for (int k = 0; k < line.getWords().size(); k++) {
                AxisWord w = line.getWords().get(k);
                // Both checks can fire for the same word. A word at or before its predecessor has
                // a non-positive difference, which is also below MIN_CHAR_GAP_MS, so it gets both
                // CHAR_NOT_INCREASING and CHAR_TOO_SHORT.
                if (k > 0 && w.getBeginMs() <= line.getWords().get(k - 1).getBeginMs())
                    out.add(new AxisIssue(i, IssueKind.CHAR_NOT_INCREASING, "第 " + (k + 1) + " 字没有比上一字晚"));
                if (k > 0 && w.getBeginMs() - line.getWords().get(k - 1).getBeginMs() < MIN_CHAR_GAP_MS)
                    out.add(new AxisIssue(i, IssueKind.CHAR_TOO_SHORT, "第 " + (k + 1) + " 字间隔太短"));
            }
            // 行末字要在 end 以内
            if (((AxisWord) CollectionsKt.last(line.getWords())).getBeginMs() > line.getEndMs()) {
                // A last word starting after the line end is filed under CHAR_TOO_SHORT, as
                // IssueKind has no separate kind for it.
                out.add(new AxisIssue(i, IssueKind.CHAR_TOO_SHORT, "行内末字晚于该行结束时间"));
            }
        }
        return out;
    }

    /** 填补缺失行起始：null 按相邻有效值插值/外推，全 null 时为 0。 */
    public static List<Long> fillMissing(List<Long> rawTimes, long durationMs) {
        int n = rawTimes.size();
        // Empty input returns at once, before the fill passes run.
        if (n == 0) return Collections.emptyList();
        java.util.ArrayList<Long> result = new java.util.ArrayList<>(rawTimes);
        int firstValid = -1;
        for (int i = 0; i < result.size(); i++) {
            if (result.get(i) != null) { firstValid = i; break; }
        }
        // Leading nulls step back from the first known value by firstVal / firstValid, at least 1,
        // and are clamped at 0. Example: [null, null, 3000] gives an interval of 1500 and fills 0
        // and 1500.
        if (firstValid > 0) {
            long firstVal = result.get(firstValid);
            long interval = firstVal / firstValid;
            if (interval < 1) interval = 1;
            for (int i = 0; i < firstValid; i++) {
                long v = firstVal - (firstValid - i) * interval;
                result.set(i, v < 0 ? 0 : v);
            }
        }
        // After the inner while skips a run of nulls, i points at the next known value and prev at
        // the value before the run. The run is spaced linearly between them using integer
        // division. Example: 1000, null, null, 4000 gives gap 3 and fills 2000 and 3000. Runs that
        // reach the end are left for the trailing pass.
        for (int i = 0; i < n; i++) {
            if (result.get(i) != null) continue;
            int prev = i - 1;
            while (i < n && result.get(i) == null) i++;
            if (prev < 0 || i >= n) continue;
            long pv = result.get(prev);
            long nv = result.get(i);
            int gap = i - prev;
            for (int k = 1; k < gap; k++)
                result.set(prev + k, pv + (nv - pv) * k / gap);
        }
        int lastValid = -1;
        int lastIndex = result.size() - 1;
        for (int i = lastIndex; i >= 0; i--) {
            if (result.get(i) != null) { lastValid = i; break; }
        }
        // Trailing nulls continue from the last known value by the average spacing of the known
        // span, (last - first) / lastValid, with a floor of 1000. When only index 0 is known, the
        // spacing is 3000. Each value is capped at durationMs. Example: 0 and 10000 at index 5
        // give 2000, so index 6 becomes 12000.
        if (lastValid >= 0 && lastValid < n - 1) {
            long avgInt = 3000;
            if (lastValid >= 1) {
                long total = result.get(lastValid) - result.get(0);
                avgInt = Math.max(total / lastValid, 1000);
            }
            for (int i = lastValid + 1; i < n; i++) {
                long pv = result.get(lastValid);
                long v = pv + (i - lastValid) * avgInt;
                result.set(i, v > durationMs ? durationMs : v);
            }
        }
        // Every value is bounded to 0..durationMs. A remaining null, which occurs only when every
        // input was null, becomes 0. coerceIn throws if durationMs is negative.
        java.util.ArrayList<Long> clamped = new java.util.ArrayList<>(result.size());
        for (Long v : result) clamped.add(RangesKt.coerceIn(v == null ? 0 : v, 0, durationMs));
        return clamped;
    }

    /** 为行内字填充到达时间。*/
    public static List<Long> fillWords(List<Long> rawTimes, long lineBegin, long lineEnd) {
        int n = rawTimes.size();
        if (n == 0) return Collections.emptyList();
        java.util.ArrayList<Long> t = new java.util.ArrayList<>(rawTimes);
        boolean anyValid = false;
        for (Long v : t) if (v != null) { anyValid = true; break; }

        // When no word time is known, the n words are spread evenly from lineBegin over the line
        // length, or over n * MIN_CHAR_GAP_MS if that is longer. Example: 4 words on a 200 ms line
        // use 320 ms, giving offsets 0, 80, 160 and 240. This branch returns without the clamp
        // below.
        if (!anyValid) {
            long dur = Math.max(lineEnd - lineBegin, MIN_CHAR_GAP_MS * n);
            java.util.ArrayList<Long> out = new java.util.ArrayList<>(n);
            Iterable range = RangesKt.until(0, n);
            IntIterator iterator = ((kotlin.ranges.IntRange) range).iterator();
            while (iterator.hasNext()) {
                out.add(lineBegin + (long) iterator.nextInt() * dur / n);
            }
            return out;
        }
        // 末字为 null 且存在其他有效字：用有效区间外推。
        int lastValid = -1;
        for (int i = t.size() - 1; i >= 0; i--) {
            if (t.get(i) != null) { lastValid = i; break; }
        }
        // Trailing nulls use the average spacing of the known span when two or more words are
        // known. Otherwise they split the rest of the line over the remaining slots. Either way
        // the spacing is at least MIN_CHAR_GAP_MS. Example: one known 1000 at index 0 of 3 words,
        // with lineEnd 1600, gives 200 and fills 1200 and 1400.
        if (lastValid < n - 1) {
            int first = -1;
            for (int i = 0; i < t.size(); i++) if (t.get(i) != null) { first = i; break; }
            long interval = lastValid > first
                    ? Math.max((t.get(lastValid) - t.get(first)) / (lastValid - first), MIN_CHAR_GAP_MS)
                    : Math.max((lineEnd - t.get(lastValid)) / (n - lastValid), MIN_CHAR_GAP_MS);
            for (int i = lastValid + 1; i < n; i++) t.set(i, t.get(lastValid) + (i - lastValid) * interval);
        }
        int firstValid = -1;
        for (int i = 0; i < t.size(); i++) if (t.get(i) != null) { firstValid = i; break; }
        // Leading nulls step back from the first known time by the known span's average spacing,
        // at least MIN_CHAR_GAP_MS, and stop at lineBegin. lastValid still marks the last
        // originally known time here.
        if (firstValid > 0) {
            long interval = Math.max((t.get(lastValid) - t.get(firstValid)) / Math.max(lastValid - firstValid, 1), MIN_CHAR_GAP_MS);
            for (int i = 0; i < firstValid; i++) {
                long v = t.get(firstValid) - (firstValid - i) * interval;
                t.set(i, v < lineBegin ? lineBegin : v);
            }
        }
        // A run from i to j - 1 is spaced evenly between the values before and after it, in j - i
        // + 1 steps. Setting i = j, followed by the loop's i++, skips past the known value at j.
        for (int i = 0; i < n; i++) {
            if (t.get(i) != null) continue;
            int j = i;
            while (j < n && t.get(j) == null) j++;
            if (i > 0 && j < n) {
                long pv = t.get(i - 1);
                long nv = t.get(j);
                for (int k = i; k < j; k++) t.set(k, pv + (nv - pv) * (k - i + 1) / (j - i + 1));
            }
            i = j;
        }
        // Every time is clamped into lineBegin..lineEnd. coerceIn throws if lineEnd is below
        // lineBegin, which toAxisLines prevents by raising end to at least start.
        java.util.ArrayList<Long> clamped = new java.util.ArrayList<>(t.size());
        for (Long v : t) clamped.add(RangesKt.coerceIn(v == null ? lineBegin : v, lineBegin, lineEnd));
        return clamped;
    }

    /** 把行起始 + 词拼成 [AxisLine]。 */
    public static List<AxisLine> toAxisLines(
            List<String> lines, List<Long> lineBegins, long durationMs, List<? extends List<Long>> wordTimes) {
        java.util.ArrayList<AxisLine> out = new java.util.ArrayList<>();
        Iterable indices = CollectionsKt.getIndices(lines);
        IntIterator iterator = ((kotlin.ranges.IntRange) indices).iterator();
        while (iterator.hasNext()) {
            int i = iterator.nextInt();
            // lineBegins needs an entry for every line, and none may be null, since each entry is
            // unboxed to a long.
            long start = lineBegins.get(i);
            // A line ends where the next one begins, and the last line ends at durationMs. An
            // earlier next start is raised to this line's start, so no line has negative length.
            long end = i < lineBegins.size() - 1 ? lineBegins.get(i + 1) : durationMs;
            end = Math.max(end, start);
            java.util.List<String> words = AxisTokenizer.INSTANCE.split(lines.get(i));
            // wordTimes may be shorter than lines. getOrNull then gives null, and such a line gets
            // an empty word list.
            java.util.List<Long> wt = (java.util.List<Long>) CollectionsKt.getOrNull(wordTimes, i);
            java.util.List<Long> wordTimesFilled = wt != null ? fillWords(wt, start, end) : null;
            java.util.List<AxisWord> axisWords;
            if (wordTimesFilled != null) {
                axisWords = new java.util.ArrayList<>(words.size());
                for (int k = 0; k < words.size(); k++) {
                    // Word k spans from its own time to the next word's time, and the last word
                    // spans to the line end. If the tokenizer yields more words than there are
                    // times, the extra words start at the line start. Every word lasts at least 1
                    // ms. Example: times 1000 and 1500 on a line ending at 2000 give words
                    // 1000..1500 and 1500..2000.
                    long wb = k < wordTimesFilled.size() ? wordTimesFilled.get(k) : start;
                    long we = k < words.size() - 1 ? (k + 1 < wordTimesFilled.size() ? wordTimesFilled.get(k + 1) : end) : end;
                    we = we < wb + 1 ? wb + 1 : we;
                    axisWords.add(new AxisWord(words.get(k), wb, we));
                }
            } else {
                axisWords = Collections.emptyList();
            }
            out.add(new AxisLine(i, lines.get(i), start, end, axisWords));
        }
        return out;
    }

    /** 便捷：只带行起始、不带词。 */
    public static List<AxisLine> toAxisLines(List<String> lines, List<Long> lineBegins, long durationMs) {
        if (lines.isEmpty()) return Collections.emptyList();
        java.util.ArrayList<AxisLine> out = new java.util.ArrayList<>();
        Iterable indices = CollectionsKt.getIndices(lines);
        IntIterator iterator = ((kotlin.ranges.IntRange) indices).iterator();
        while (iterator.hasNext()) {
            int i = iterator.nextInt();
            // Start and end follow the same rule as the word-aware overload, but no word list is
            // built.
            long start = lineBegins.get(i);
            long end = i < lineBegins.size() - 1 ? lineBegins.get(i + 1) : durationMs;
            end = Math.max(end, start);
            out.add(new AxisLine(i, lines.get(i), start, end, Collections.emptyList()));
        }
        return out;
    }
}
