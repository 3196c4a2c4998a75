/*
 * Builds an ordered palette of up to four colors from a bitmap, together with light and dark
 * readable variants, and also holds composable render code and tag-switched policy methods.
 * extractPalette weights downsampled pixels in Lab space and clusters them with weighted k-means.
 * It then picks swatches greedily through scoreSwatch and isTooSimilar, chains them by
 * colorDistance and runs each one through findReadableColor. renderHost remembers one ItemState
 * per host and ties it to the item list through effects, and renderContent walks that list and
 * draws each entry through Defaults.INSTANCE.renderItem. renderSurface provides a content color
 * and a text style to its content.
 */
package unnamed;

import android.graphics.Bitmap;

import java.lang.invoke.VarHandle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * Each instance carries only the tag set by its constructor, and the interface methods and
 * toString read it, so instances that share this class can still behave differently. In this class
 * only tags 21 and 26 change any result: referentiallyEquals returns false for tag 21, and
 * toString names tags 21 and 26.
 */
public final class PaletteExtractor implements StructuralEquality, ContextKey, ClearableSink, ValueWrapper, ClearableHolder {
    /**
     * Alignment constants as (horizontal, vertical) bias pairs in the range -1 to 1. The first
     * value runs from start (-1) to end (1) and the second from top (-1) to bottom (1), so
     * TOP_START is (-1, -1) and BOTTOM_END is (1, 1). renderItem passes TOP_START to its box
     * measure policy.
     */
    public static final BiasPair TOP_START = new BiasPair(-1.0f, -1.0f);
    public static final BiasPair TOP_CENTER = new BiasPair(0.0f, -1.0f);
    public static final BiasPair TOP_END = new BiasPair(1.0f, -1.0f);
    public static final BiasPair CENTER_START = new BiasPair(-1.0f, 0.0f);
    public static final BiasPair CENTER = new BiasPair(0.0f, 0.0f);
    public static final BiasPair CENTER_END = new BiasPair(1.0f, 0.0f);
    public static final BiasPair BOTTOM_START = new BiasPair(-1.0f, 1.0f);
    public static final BiasPair BOTTOM_CENTER = new BiasPair(0.0f, 1.0f);
    public static final BiasPair BOTTOM_END = new BiasPair(1.0f, 1.0f);
    /**
     * Single-axis forms of the same scale, with -1 at the start or top, 0 in the middle and 1 at
     * the end or bottom.
     */
    public static final HorizontalBias BIAS_START = new HorizontalBias(-1.0f);
    public static final HorizontalBias BIAS_CENTER = new HorizontalBias(0.0f);
    public static final HorizontalBias BIAS_END = new HorizontalBias(1.0f);
    public static final VerticalBias BIAS_TOP = new VerticalBias(-1.0f);
    public static final VerticalBias BIAS_MIDDLE = new VerticalBias(0.0f);
    public static final VerticalBias BIAS_BOTTOM = new VerticalBias(1.0f);
    /**
     * Shared instances whose constructor numbers select their behavior. renderItem uses TAG_09,
     * TAG_10, TAG_11 and TAG_12 as the keys under which it writes the modifier, the local values,
     * the measure policy and the hash into its layout node.
     */
    public static final PaletteExtractor TAG_01;
    public static final ErrorReporter TAG_02;
    public static final PaletteExtractor TAG_04;
    public static final ShapeTag TAG_09;
    public static final ShapeTag TAG_10;
    public static final ShapeTag TAG_11;
    public static final ShapeTag TAG_12;
    public static final SizeTag TAG_03_FLOAT;
    public static final PaletteExtractor TAG_05;
    public static final PaletteExtractor TAG_06;
    public static final PaletteExtractor TAG_07;
    public static final PaletteExtractor TAG_08;
    public static final PaletteExtractor TAG_09B;
    public static final PaletteExtractor TAG_10B;
    public static final Bounds EMPTY_RECT;
    public static final PaletteExtractor TAG_12B;
    public static final PaletteExtractor TAG_13;
    public static final PaletteExtractor TAG_14;
    public static final DefaultPolicy DEFAULT_STATE;
    public static final PaletteExtractor TAG_17;
    public static final PaletteExtractor TAG_18;
    public static final PaletteExtractor TAG_19;
    public static final PaletteExtractor TAG_20;
    public static final PaletteExtractor TAG_21;
    public static final PaletteExtractor TAG_22;
    public static final PaletteExtractor TAG_23;
    public static final PaletteExtractor TAG_24;
    public static final PaletteExtractor TAG_25;
    public static final PaletteExtractor TAG_26;
    public static final PaletteExtractor TAG_27;
    public static final PaletteExtractor TAG_28;
    public static final PaletteExtractor TAG_29;
    /**
     * Read by referentiallyEquals and toString to choose behavior. It is final, so an instance
     * keeps the same behavior for its whole life.
     */
    public final int tag;

    static {
        // Java runs static initializers in textual order, so the bias constants declared with
        // initializers above already exist when this block runs. Each PaletteExtractor created
        // here only stores its number, while ShapeTag, SizeTag and ErrorReporter are separate
        // types built through their own constructors.
        TAG_01 = new PaletteExtractor(1);
        TAG_02 = new ErrorReporter(2);
        TAG_04 = new PaletteExtractor(4);
        TAG_09 = new ShapeTag(9);
        TAG_10 = new ShapeTag(10);
        TAG_11 = new ShapeTag(11);
        TAG_12 = new ShapeTag(12);
        TAG_03_FLOAT = new SizeTag(3);
        TAG_05 = new PaletteExtractor(5);
        TAG_06 = new PaletteExtractor(6);
        TAG_07 = new PaletteExtractor(7);
        TAG_08 = new PaletteExtractor(8);
        TAG_09B = new PaletteExtractor(9);
        TAG_10B = new PaletteExtractor(10);
        // All four bounds are NaN, and NaN compares unequal to every float, itself included, so
        // any test of these coordinates with ==, < or > yields false.
        EMPTY_RECT = new Bounds(Float.NaN, Float.NaN, Float.NaN, Float.NaN);
        TAG_12B = new PaletteExtractor(12);
        TAG_13 = new PaletteExtractor(13);
        TAG_14 = new PaletteExtractor(14);
        DEFAULT_STATE = new DefaultPolicy();
        TAG_17 = new PaletteExtractor(17);
        TAG_18 = new PaletteExtractor(18);
        TAG_19 = new PaletteExtractor(19);
        TAG_20 = new PaletteExtractor(20);
        TAG_21 = new PaletteExtractor(21);
        TAG_22 = new PaletteExtractor(22);
        TAG_23 = new PaletteExtractor(23);
        TAG_24 = new PaletteExtractor(24);
        TAG_25 = new PaletteExtractor(25);
        TAG_26 = new PaletteExtractor(26);
        TAG_27 = new PaletteExtractor(27);
        TAG_28 = new PaletteExtractor(28);
        TAG_29 = new PaletteExtractor(29);
    }

    /**
     * Stores the tag and nothing else, so the behavior of an instance follows from this number and
     * from the static members.
     */
    public PaletteExtractor(int i) {
        this.tag = i;
    }

    /**
     * Moves the color's lightness into a readable band and keeps stepping it until it reaches
     * a 3:1 contrast against black (dark) or white (light).
     */
    public static int findReadableColor(int color, boolean isDark) {
        // The lch array is read as lightness, chroma and hue. Lightness is handled here as a value
        // from 0 to 1, because it is clamped into sub-ranges of that interval and stepped by 0.02.
        float[] lch = ColorUtils.toLch(color);
        int steps = 0;
        float lightness = lch[0];
        float chroma = lch[1];
        float hue = lch[2];
        FloatRange range;
        // Dark mode targets lightness 0.7 to 0.86 and light mode targets 0.32 to 0.48. For
        // example, a color at lightness 0.2 in dark mode starts at 0.7, while a color at 0.4 in
        // light mode stays at 0.4.
        if (isDark) {
            Float low = 0.7f;
            Float high = 0.86f;
            range = new FloatRange(low, high);
        } else {
            Float low = 0.32f;
            Float high = 0.48f;
            range = new FloatRange(low, high);
        }
        float target = MathUtils.clamp(lightness, ((Number) range.first).floatValue(), ((Number) range.second).floatValue());
        int result = ColorUtils.fromLch(target, chroma, hue);
        // As ARGB ints, -16777216 is 0xFF000000 (opaque black) and -1 is 0xFFFFFFFF (opaque
        // white). These are the backgrounds the contrast ratio is measured against.
        int background;
        if (isDark) {
            background = -16777216;
        } else {
            background = -1;
        }
        // Each pass computes the contrast ratio (brighter + 0.05) / (darker + 0.05) from relative
        // luminance. The loop stops once that ratio reaches 3, after 12 steps, or when clamping
        // leaves lightness unchanged. Dark mode raises lightness by 0.02 per step and light mode
        // lowers it, so 12 steps move it by at most 0.24; starting from 0.7, the dark loop can
        // reach 0.94.
        while (true) {
            float luminance = ColorUtils.relativeLuminance(result);
            float backgroundLuminance = ColorUtils.relativeLuminance(background);
            if (!((Math.max(luminance, backgroundLuminance) + 0.05f) / (Math.min(luminance, backgroundLuminance) + 0.05f) < 3.0f) || steps >= 12) {
                break;
            }
            float next = MathUtils.clamp((isDark ? 0.02f : -0.02f) + target, 0.0f, 1.0f);
            // Equality means the clamp to 0..1 has pinned the value, so further steps could not
            // change the color.
            if (next == target) {
                break;
            }
            result = ColorUtils.fromLch(next, chroma, hue);
            steps++;
            target = next;
        }
        // When lightness has moved by 0.12 or more from the input, chroma is raised by 18% (capped
        // at 0.34). The boosted color is kept if its contrast is at least 2.91, a little under the
        // 3:1 goal. Example: in dark mode, lightness 0.5 is clamped to 0.7, a move of 0.2, so
        // chroma 0.1 becomes 0.118.
        if (Math.abs(target - lightness) >= 0.12f) {
            int boosted = ColorUtils.fromLch(target, Math.min(chroma * 1.1800001f, 0.34f), hue);
            float luminance = ColorUtils.relativeLuminance(boosted);
            float backgroundLuminance = ColorUtils.relativeLuminance(background);
            if ((Math.max(luminance, backgroundLuminance) + 0.05f) / (Math.min(luminance, backgroundLuminance) + 0.05f) >= 2.91f) {
                return boosted;
            }
        }
        // Otherwise the stepped color is returned, and it can still be under 3:1 if the loop
        // stopped at 12 steps or at the clamp limit.
        return result;
    }

    /**
     * Returns the straight-line distance between the two colors' ColorUtils.toLab components, the
     * plain CIE76 difference. Identical colors give 0, and component differences of 3, 4 and 0
     * give 5. scoreSwatch uses it for separation, and extractPalette uses it to chain the
     * swatches.
     */
    public static float colorDistance(int i, int i1) {
        float[] lab = ColorUtils.toLab(i);
        float[] lab2 = ColorUtils.toLab(i1);
        float dl = lab[0] - lab2[0];
        float da = lab[1] - lab2[1];
        float db = lab[2] - lab2[2];
        return (float) Math.sqrt(db * db + (da * da + dl * dl));
    }

    /**
     * Returns a PaletteResult. Its colors list holds the chosen swatch colors with the primary
     * first, and lightColors and darkColors hold findReadableColor variants in the same order.
     * When count is 0 or no swatch is chosen, all three lists are empty; a recycled bitmap goes to
     * ErrorReporter.fail instead.
     */
    public static PaletteResult extractPalette(Bitmap bitmap) {
        Bitmap createScaledBitmap = bitmap;
        if (!bitmap.isRecycled()) {
            int width = bitmap.getWidth();
            int area = bitmap.getHeight() * width;
            // Images over 22500 pixels are scaled on both sides by sqrt(22500 / area), which keeps
            // the aspect ratio and each side at least 1. Example: 600 x 400 is 240000 pixels,
            // giving a scale of about 0.306 and a 183 x 122 bitmap of 22326 pixels. This bounds
            // the cost of the per-pixel loops and of the k-means below.
            if (area > 22500) {
                float scale = (float) Math.sqrt(22500.0f / area);
                int scaledWidth = (int) (bitmap.getWidth() * scale);
                int targetWidth = scaledWidth < 1 ? 1 : scaledWidth;
                int scaledHeight = (int) (bitmap.getHeight() * scale);
                createScaledBitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, scaledHeight < 1 ? 1 : scaledHeight, true);
            }
            int width2 = createScaledBitmap.getWidth();
            int height2 = createScaledBitmap.getHeight();
            int count = width2 * height2;
            int[] array = new int[count];
            createScaledBitmap.getPixels(array, 0, width2, 0, 0, width2, height2);
            // The pixels are already copied into array, so the temporary scaled copy is released
            // here. The bitmap passed in is left for the caller.
            if (!createScaledBitmap.equals(bitmap)) {
                createScaledBitmap.recycle();
            }
            // Stays this empty list unless swatches are chosen, in which case it is replaced by
            // the seeds list further down.
            List colors = EmptyList.INSTANCE;
            if (count != 0) {
                // Parallel arrays indexed by pixel position: the Lab components, the Lab chroma,
                // the lch chroma and hue used for the hue histogram, and the clustering weight.
                float[] labL = new float[count];
                float[] labA = new float[count];
                float[] labB = new float[count];
                float[] labChroma = new float[count];
                float[] lchChroma = new float[count];
                float[] lchHue = new float[count];
                float[] weights = new float[count];
                float totalWeight = 0.0f;
                for (int i = 0; i < count; i++) {
                    float[] lab = ColorUtils.toLab(array[i]);
                    float[] lch = ColorUtils.toLch(array[i]);
                    float a = lab[1];
                    float b = lab[2];
                    // This is chroma on the Lab scale. It is separate from lch[1], which lives on
                    // the smaller lch scale and feeds the hue histogram with its 0.09 cut-off.
                    float chroma = (float) Math.sqrt(b * b + a * a);
                    labL[i] = lab[0];
                    labA[i] = lab[1];
                    labB[i] = lab[2];
                    labChroma[i] = chroma;
                    lchChroma[i] = lch[1];
                    lchHue[i] = lch[2];
                    float weight;
                    // Colorful pixels weigh chroma squared and near-gray ones a flat 0.1, so a
                    // single pixel at chroma 20 (weight 400) counts as much as 4000 gray pixels.
                    // Every weight is at least 0.1.
                    if (chroma > 5.0f) {
                        weight = chroma * chroma;
                    } else {
                        weight = 0.1f;
                    }
                    weights[i] = weight;
                    totalWeight += weight;
                }
                if (totalWeight != 0.0f) {
                    int neutralCount = 0;
                    float sumL = 0.0f;
                    float sumA = 0.0f;
                    float sumB = 0.0f;
                    for (int j = 0; j < count; j++) {
                        float chroma = labChroma[j];
                        // Pixels with Lab chroma below 15 form the neutral set. Each one
                        // contributes with factor k = 1 - chroma / 15, kept between 0.2 and 1, so
                        // chroma 3 gives 0.8 and chroma 13 gives 0.2 instead of 0.13. The sums are
                        // divided by neutralCount below.
                        if (chroma < 15.0f) {
                            neutralCount++;
                            float k = MathUtils.clamp(1.0f - chroma / 15.0f, 0.2f, 1.0f);
                            sumL += labL[j] * k;
                            sumA += labA[j] * k;
                            sumB = labB[j] * k + sumB;
                        }
                    }
                    float neutralTotal = neutralCount;
                    // When enough near-gray pixels exist, pixels close to the average background are weighted down.
                    if (neutralTotal >= count * 0.03f) {
                        // The 3% rule needs about 670 neutral pixels in a 22326-pixel image. Each
                        // weight is then scaled by 0.22 + 0.78 * (1 - exp(-d² / 800)), where d is
                        // the Lab distance to the average neutral color. A pixel at d = 0 keeps
                        // 22% of its weight, one at d ≈ 28.3 (d² = 800) keeps about 71%, and
                        // distant pixels keep nearly all of it.
                        float backgroundL = sumL / neutralTotal;
                        float backgroundA = sumA / neutralTotal;
                        float backgroundB = sumB / neutralTotal;
                        for (int j = 0; j < count; j++) {
                            float dl = labL[j] - backgroundL;
                            float da = labA[j] - backgroundA;
                            float db = labB[j] - backgroundB;
                            float weight = weights[j];
                            weights[j] = ((1.0f - (float) Math.exp(-(db * db + (da * da + dl * dl)) / 800.0f)) * 0.78f
                                    + 0.22f) * weight;
                        }
                    }
                    // Up to 12 clusters, fewer when the image has fewer pixels, and never below 1.
                    int clusterCount = 12;
                    if (12 > count) {
                        clusterCount = count;
                    }
                    if (clusterCount < 1) {
                        clusterCount = 1;
                    }
                    List samples;
                    if (clusterCount > 0 && count != 0) {
                        // Seeding draws from RandomSource.DEFAULT, so the palette for the same
                        // bitmap depends on that source's state when the method is called.
                        RandomSource rng = RandomSource.DEFAULT;
                        double bestError = Double.MAX_VALUE;
                        float[][] bestCenters = null;
                        int[] bestAssignment = null;
                        // Three independent seedings and refinements are run, and the attempt with
                        // the lowest weighted error is kept, so one poor random start does not
                        // decide the palette alone.
                        for (int attempt = 0; attempt < 3; attempt++) {
                            float[] centerL = new float[clusterCount];
                            float[] centerA = new float[clusterCount];
                            float[] centerB = new float[clusterCount];
                            // The first center is the pixel at index rng.nextInt(count).
                            int first = rng.nextInt(count);
                            centerL[0] = labL[first];
                            centerA[0] = labA[first];
                            centerB[0] = labB[first];
                            // nearest[p] holds the smallest squared distance from pixel p to any
                            // center chosen so far. Starting at Float.MAX_VALUE lets the first
                            // comparison replace it.
                            float[] nearest = new float[count];
                            for (int p = 0; p < count; p++) {
                                nearest[p] = Float.MAX_VALUE;
                            }
                            // k-means++ seeding
                            int center = 1;
                            double error;
                            // error is reset at the top of each round and doubles as the roulette
                            // running sum. When seeding ends, the loop breaks right after that
                            // reset, so error enters the final error sum below at 0.
                            while (true) {
                                error = 0.0;
                                if (center >= clusterCount) {
                                    break;
                                }
                                double total = 0.0;
                                // Only the newest center (index center - 1) is compared, because
                                // nearest[] already covers the older ones; this keeps each seeding
                                // round at one pass over the pixels. Pixel weights play no part in
                                // seeding.
                                for (int p = 0; p < count; p++) {
                                    int previous = center - 1;
                                    float dl = labL[p] - centerL[previous];
                                    float da = labA[p] - centerA[previous];
                                    float db = labB[p] - centerB[previous];
                                    float distance = db * db + (da * da + dl * dl);
                                    if (distance < nearest[p]) {
                                        nearest[p] = distance;
                                    }
                                    total += (double) nearest[p];
                                }
                                // Roulette draw: the next center is the first pixel at which the
                                // running sum of nearest[] reaches threshold, so distant pixels
                                // are picked more often. Example: nearest values 0, 4 and 6 with
                                // threshold 5 give running sums 0, 4 and 10, so index 2 is picked.
                                // If rounding leaves the sum short of threshold, pick falls back
                                // to 0.
                                double threshold = rng.nextDouble() * total;
                                int pick = 0;
                                while (true) {
                                    if (pick >= count) {
                                        pick = 0;
                                        break;
                                    }
                                    error += (double) nearest[pick];
                                    if (error >= threshold) {
                                        break;
                                    }
                                    pick++;
                                }
                                centerL[center] = labL[pick];
                                centerA[center] = labA[pick];
                                centerB[center] = labB[pick];
                                center++;
                            }
                            int[] assignment = new int[count];
                            // Runs a fixed 15 rounds of assignment and update, with no convergence
                            // test. Assignment uses plain squared distance, and the lower index
                            // wins ties. The update moves each center to the weighted mean of its
                            // pixels, and a cluster with no pixels keeps its previous center.
                            for (int iteration = 0; iteration < 15; iteration++) {
                                for (int p = 0; p < count; p++) {
                                    int closest = 0;
                                    float closestDistance = Float.MAX_VALUE;
                                    for (int c = 0; c < clusterCount; c++) {
                                        float dl = labL[p] - centerL[c];
                                        float da = labA[p] - centerA[c];
                                        float db = labB[p] - centerB[c];
                                        float distance = db * db + (da * da + dl * dl);
                                        if (distance < closestDistance) {
                                            closest = c;
                                            closestDistance = distance;
                                        }
                                    }
                                    assignment[p] = closest;
                                }
                                float[] sumsL = new float[clusterCount];
                                float[] sumsA = new float[clusterCount];
                                float[] sumsB = new float[clusterCount];
                                float[] sumsWeight = new float[clusterCount];
                                for (int p = 0; p < count; p++) {
                                    int c = assignment[p];
                                    float weight = weights[p];
                                    float previousL = sumsL[c];
                                    sumsL[c] = labL[p] * weight + previousL;
                                    float previousA = sumsA[c];
                                    sumsA[c] = labA[p] * weight + previousA;
                                    float previousB = sumsB[c];
                                    sumsB[c] = labB[p] * weight + previousB;
                                    sumsWeight[c] += weight;
                                }
                                for (int c = 0; c < clusterCount; c++) {
                                    float weight = sumsWeight[c];
                                    if (weight > 0.0f) {
                                        centerL[c] = sumsL[c] / weight;
                                        centerA[c] = sumsA[c] / sumsWeight[c];
                                        centerB[c] = sumsB[c] / sumsWeight[c];
                                    }
                                }
                            }
                            // Adds this attempt's weighted sum of squared distances onto error,
                            // which is 0 at this point.
                            for (int p = 0; p < count; p++) {
                                int c = assignment[p];
                                float dl = labL[p] - centerL[c];
                                float da = labA[p] - centerA[c];
                                float db = labB[p] - centerB[c];
                                error += (double) (weights[p] * (db * db + (da * da + dl * dl)));
                            }
                            // Strict < keeps the earlier attempt on a tie. The centers and the
                            // assignment of the winning attempt are stored as copies.
                            if (error < bestError) {
                                bestCenters = new float[clusterCount][];
                                for (int c = 0; c < clusterCount; c++) {
                                    bestCenters[c] = new float[]{centerL[c], centerA[c], centerB[c]};
                                }
                                bestAssignment = Arrays.copyOf(assignment, count);
                                bestError = error;
                            }
                        }
                        if (bestCenters != null && bestAssignment != null) {
                            // Per-cluster statistics over the best assignment: the member count,
                            // the sum and sum of squares of Lab chroma for the cut-off, and
                            // weighted Lab sums for the cluster mean.
                            float[] members = new float[clusterCount];
                            float[] chromaSums = new float[clusterCount];
                            float[] chromaSquares = new float[clusterCount];
                            float[] weightedL = new float[clusterCount];
                            float[] weightedA = new float[clusterCount];
                            float[] weightedB = new float[clusterCount];
                            float[] clusterWeights = new float[clusterCount];
                            for (int p = 0; p < count; p++) {
                                int c = bestAssignment[p];
                                members[c] += 1.0f;
                                float chroma = labChroma[p];
                                chromaSums[c] += chroma;
                                chromaSquares[c] = chroma * chroma + chromaSquares[c];
                                float weight = weights[p];
                                float previousL = weightedL[c];
                                weightedL[c] = labL[p] * weight + previousL;
                                float previousA = weightedA[c];
                                weightedA[c] = labA[p] * weight + previousA;
                                float previousB = weightedB[c];
                                weightedB[c] = labB[p] * weight + previousB;
                                clusterWeights[c] += weight;
                            }
                            // Chroma cut-off per cluster: mean plus half a standard deviation.
                            float[] chromaThresholds = new float[clusterCount];
                            for (int c = 0; c < clusterCount; c++) {
                                float memberCount = members[c];
                                // Empty clusters keep a cut-off of 0 and are skipped later.
                                // Example: chromas 10, 20 and 30 give mean 20, variance 466.7 -
                                // 400 = 66.7, deviation 8.2 and cut-off 24.1, so only the
                                // chroma-30 pixel counts as vivid. Math.max(0, ...) keeps float
                                // rounding from producing a negative variance.
                                if (!(memberCount <= 0.0f)) {
                                    float mean = chromaSums[c] / memberCount;
                                    chromaThresholds[c] = (float) Math.sqrt(Math.max(0.0f, chromaSquares[c] / memberCount - mean * mean)) * 0.5f + mean;
                                }
                            }
                            float[] vividL = new float[clusterCount];
                            float[] vividA = new float[clusterCount];
                            float[] vividB = new float[clusterCount];
                            float[] vividWeights = new float[clusterCount];
                            // Weighted Lab sums over the vivid pixels only, meaning those at or
                            // above their cluster's chroma cut-off.
                            for (int p = 0; p < count; p++) {
                                int c = bestAssignment[p];
                                if (!(members[c] <= 0.0f) && labChroma[p] >= chromaThresholds[c]) {
                                    float weight = weights[p];
                                    float previousL = vividL[c];
                                    vividL[c] = labL[p] * weight + previousL;
                                    float previousA = vividA[c];
                                    vividA[c] = labA[p] * weight + previousA;
                                    float previousB = vividB[c];
                                    vividB[c] = labB[p] * weight + previousB;
                                    vividWeights[c] += weight;
                                }
                            }
                            ArrayList t = new ArrayList<>(clusterCount);
                            for (int c = 0; c < clusterCount; c++) {
                                if (!(members[c] <= 0.0f)) {
                                    float vividWeight = vividWeights[c];
                                    float clusterWeight = clusterWeights[c];
                                    float l;
                                    float a;
                                    float b;
                                    // A cluster's color is the vivid mean when vivid pixels carry
                                    // at least 35% of its weight. Otherwise it is the mean of all
                                    // its pixels, and failing that its final center. Continuing
                                    // the example before background reweighting, weights 100, 400
                                    // and 900 give a vivid weight of 900, which is 64% of 1400, so
                                    // the chroma-30 color is used.
                                    if (vividWeight >= 0.35f * clusterWeight && vividWeight > 0.0f) {
                                        l = vividL[c] / vividWeight;
                                        a = vividA[c] / vividWeight;
                                        b = vividB[c] / vividWeight;
                                    } else if (clusterWeight > 0.0f) {
                                        l = weightedL[c] / clusterWeight;
                                        a = weightedA[c] / clusterWeight;
                                        b = weightedB[c] / clusterWeight;
                                    } else {
                                        float[] centerValues = bestCenters[c];
                                        l = centerValues[0];
                                        a = centerValues[1];
                                        b = centerValues[2];
                                    }
                                    ColorSample sampleColor = new ColorSample();
                                    sampleColor.lightness = l;
                                    sampleColor.labA = a;
                                    sampleColor.labB = b;
                                    // The sample weight is the whole cluster's weight even when
                                    // its color came from the vivid subset, so later weight
                                    // scoring reflects cluster size.
                                    sampleColor.weight = clusterWeight;
                                    // VarHandle.storeStoreFence keeps the field stores above from
                                    // being reordered after the stores that follow, so the object
                                    // is fully written before the list holds it.
                                    VarHandle.storeStoreFence();
                                    t.add(sampleColor);
                                }
                            }
                            // The order set by ComparatorFactory(9) carries downstream. Candidates
                            // are built in this order, ties in the greedy picks keep the earlier
                            // candidate, and an empty pick falls back to the first candidate.
                            samples = ListUtils.sortedWith(t, new ComparatorFactory(9));
                        } else {
                            samples = colors;
                        }
                    } else {
                        samples = colors;
                    }
                    if (!samples.isEmpty()) {
                        int candidateCapacity = CollectionUtils.sizeOrDefault(samples, 10);
                        ArrayList<SwatchCandidate> candidates = new ArrayList<>(candidateCapacity);
                        for (ColorSample sample : (List<ColorSample>) samples) {
                            float l = sample.lightness;
                            float a = sample.labA;
                            float b = sample.labB;
                            // Lab -> XYZ (D65) -> linear sRGB
                            float fy = (l + 16.0f) / 116.0f;
                            float x = ColorUtils.labInverse(a / 500.0f + fy);
                            float y = ColorUtils.labInverse(fy);
                            float z = ColorUtils.labInverse(fy - b / 200.0f);
                            // X and Z are scaled by the D65 white point values 0.95047 and 1.08883
                            // (Y stays at 1). The three sums are the rows of the standard XYZ to
                            // linear sRGB matrix, and ColorUtils.linearToColor turns them into an
                            // int color.
                            float xScaled = x * 0.95047f;
                            float zScaled = z * 1.08883f;
                            int color = ColorUtils.linearToColor(3.2404542f * xScaled - 1.5371385f * y - 0.4985314f * zScaled,
                                    0.041556f * zScaled + (1.8760108f * y + -0.969266f * xScaled),
                                    zScaled * 1.0572252f + (xScaled * 0.0556434f - y * 0.2040259f));
                            // The color is read back as lch, so every candidate threshold below
                            // works on the lch scale.
                            float[] lch = ColorUtils.toLch(color);
                            // Vibrancy is a smoothstep of lch chroma c over 0.06 to 0.26: k =
                            // clamp((c - 0.06) / 0.2), s = k² (3 - 2k), and vibrancy = 0.15 + 0.85
                            // s. Chroma of 0.06 or less gives 0.15. Chroma 0.16 gives k = 0.5, s =
                            // 0.5 and vibrancy 0.575. Chroma of 0.26 or more gives 1.
                            float k = MathUtils.clamp((lch[1] - 0.06f) / 0.19999999f, 0.0f, 1.0f);
                            float vibrancy = (3.0f - k * 2.0f) * (k * k) * 0.85f + 0.15f;
                            float chroma = lch[1];
                            // These flags can overlap: chroma 0.155 at lightness 0.4 is both muted
                            // (under 0.16 and darker than 0.55) and vivid (at least 0.15). Extreme
                            // adds very light colors (above 0.88) and very dark ones (below 0.12)
                            // to the muted ones.
                            boolean muted = chroma < 0.085f || (chroma < 0.16f && lch[0] < 0.55f);
                            boolean vivid = chroma >= 0.15f;
                            boolean extreme = muted || lch[0] > 0.88f || lch[0] < 0.12f;
                            float weight = sample.weight;
                            float lightness = lch[0];
                            float hue = lch[2];
                            SwatchCandidate swatch = new SwatchCandidate();
                            swatch.color = color;
                            swatch.weight = weight;
                            swatch.lightness = lightness;
                            swatch.chroma = chroma;
                            swatch.hue = hue;
                            swatch.vibrancy = vibrancy;
                            swatch.muted = muted;
                            swatch.vivid = vivid;
                            swatch.extreme = extreme;
                            VarHandle.storeStoreFence();
                            candidates.add(swatch);
                        }
                        int limit = Math.min(count, Math.min(count, count));
                        // Builds a hue histogram over every downsampled pixel, using 36 bins of 10
                        // degrees. Only pixels with lch chroma of at least 0.09 add their weight
                        // to a bin, while every pixel adds to allWeight. The bin index is hue / 10
                        // clamped to 0..35, so hue 355 lands in bin 35.
                        float[] hueHistogram = new float[36];
                        float allWeight = 0.0f;
                        float chromaticWeight = 0.0f;
                        for (int p = 0; p < limit; p++) {
                            float weight = weights[p];
                            allWeight += weight;
                            if (lchChroma[p] >= 0.09f) {
                                chromaticWeight += weight;
                                hueHistogram[MathUtils.clamp((int) (lchHue[p] / 10.0f), 0, 35)] += weight;
                            }
                        }
                        // Strict > keeps the lowest bin on ties. With no chromatic pixels, peakBin
                        // stays 0 and dominantHue becomes 5.
                        float peak = 0.0f;
                        int peakBin = 0;
                        for (int bin = 0; bin < 36; bin++) {
                            float value = hueHistogram[bin];
                            if (value > peak) {
                                peakBin = bin;
                                peak = value;
                            }
                        }
                        // Takes the middle of the peak bin, so bin 21 gives 215 degrees. The 1e-06
                        // floor on the next line avoids dividing by zero.
                        float dominantHue = (peakBin * 10 + 5) % 360.0f;
                        float chromaticShare = chromaticWeight / Math.max(allWeight, 1e-06f);
                        PaletteStyle style;
                        // The style rules apply in order. Under 6% chromatic weight is ACHROMATIC.
                        // Otherwise, 55% or more within 22.5 degrees of the dominant hue is MONO;
                        // 20% or more in the opposite window from 150 to 210 degrees is
                        // COMPLEMENT; 70% or more within 60 degrees is ANALOGOUS; anything else is
                        // MIXED. The shares come from UiHelpers.hueFraction on the histogram.
                        if (chromaticShare < 0.06f) {
                            style = PaletteStyle.ACHROMATIC;
                        } else {
                            float nearShare = UiHelpers.hueFraction(hueHistogram, dominantHue - 22.5f, 22.5f + dominantHue);
                            float oppositeShare = UiHelpers.hueFraction(hueHistogram, dominantHue + 150.0f, dominantHue + 210.0f);
                            style = nearShare >= 0.55f ? PaletteStyle.MONO
                                    : oppositeShare >= 0.2f ? PaletteStyle.COMPLEMENT
                                    : UiHelpers.hueFraction(hueHistogram, dominantHue - 60.0f, 60.0f + dominantHue) >= 0.7f ? PaletteStyle.ANALOGOUS : PaletteStyle.MIXED;
                        }
                        // Shared by every scoreSwatch call and by the SortConfig that ranks the
                        // primary swatch. harmonyEnabled is set to true, so the style-based hue
                        // terms apply.
                        ScoringParams param = new ScoringParams();
                        param.style = style;
                        param.dominantHue = dominantHue;
                        param.harmonyEnabled = true;
                        VarHandle.storeStoreFence();
                        // t2 collects the picks and t3 is the pool still open. A picked swatch is
                        // removed from t3, so no swatch is picked twice.
                        ArrayList<SwatchCandidate> t2 = new ArrayList<>();
                        ArrayList<SwatchCandidate> t3 = new ArrayList<>(candidates);
                        SwatchCandidate heaviest = null;
                        Iterator<SwatchCandidate> iterator3 = candidates.iterator();
                        if (iterator3.hasNext()) {
                            heaviest = iterator3.next();
                            float heaviestWeight = heaviest.weight;
                            while (iterator3.hasNext()) {
                                SwatchCandidate next = iterator3.next();
                                if (Float.compare(heaviestWeight, next.weight) < 0) {
                                    heaviest = next;
                                    heaviestWeight = next.weight;
                                }
                            }
                        }
                        // The heaviest candidate's weight normalizes weightScore in scoreSwatch,
                        // and the 1e-06 floor keeps it positive.
                        float maxWeight = Math.max(heaviest != null ? heaviest.weight : 0.0f, 1e-06f);
                        // Greedy selection of up to 4 swatches: each round scores every open
                        // candidate against the picks so far and takes the best one. Once a vivid
                        // swatch has been picked, muted candidates and non-vivid extreme ones are
                        // skipped. Strict > keeps the earlier candidate when scores are equal.
                        while (t2.size() < 4 && !t3.isEmpty()) {
                            boolean hasVivid = false;
                            for (int s = 0; s < t2.size(); s++) {
                                if (t2.get(s).vivid) {
                                    hasVivid = true;
                                    break;
                                }
                            }
                            SwatchCandidate best = null;
                            float bestScore = Float.NEGATIVE_INFINITY;
                            for (int s = 0; s < t3.size(); s++) {
                                SwatchCandidate candidate = t3.get(s);
                                // && binds tighter than ||, so this reads as (hasVivid and muted)
                                // or (hasVivid and extreme and not vivid).
                                if (hasVivid && candidate.muted || hasVivid && candidate.extreme && !candidate.vivid) {
                                    continue;
                                }
                                float score = scoreSwatch(candidate, t2, maxWeight, param);
                                if (score > bestScore) {
                                    bestScore = score;
                                    best = candidate;
                                }
                            }
                            // Rounds stop once the best score drops under 0.02. Example:
                            // weightScore 0.3, vibrancy 0.15 and harmony 0.45 give 0.02025, just
                            // enough as a first pick. Any diversity factor below about 0.988
                            // pushes that candidate under the floor.
                            if (best == null || bestScore < 0.02f) {
                                break;
                            }
                            t2.add(best);
                            t3.remove(best);
                        }
                        // Guarantees one swatch whenever candidates exist, taking the first one in
                        // sorted order.
                        if (t2.isEmpty() && !candidates.isEmpty()) {
                            t2.add(candidates.get(0));
                        }
                        // Counts the vivid picks. With two or more, the muted picks are dropped,
                        // unless that would leave nothing.
                        int vividCount = 0;
                        if (!t2.isEmpty()) {
                            for (int s = 0; s < t2.size(); s++) {
                                if (t2.get(s).vivid && ++vividCount < 0) {
                                    CollectionUtils.throwCountOverflow();
                                    throw null;
                                }
                            }
                        }
                        if (vividCount >= 2) {
                            ArrayList<SwatchCandidate> t4 = new ArrayList<>();
                            for (int s = 0; s < t2.size(); s++) {
                                SwatchCandidate swatch3 = t2.get(s);
                                if (!swatch3.muted) {
                                    t4.add(swatch3);
                                }
                            }
                            if (!t4.isEmpty()) {
                                t2 = t4;
                            }
                        }
                        PaletteStyle paletteStyle = param.style;
                        // For styles other than MONO and ACHROMATIC, the picks are revisited in
                        // ComparatorFactory(7) order, and any pick that isTooSimilar finds close
                        // to an earlier kept one is dropped. The first pick in that order is
                        // always kept, because the check against an empty list returns false.
                        if (paletteStyle != PaletteStyle.MONO && paletteStyle != PaletteStyle.ACHROMATIC) {
                            ArrayList<SwatchCandidate> t4 = new ArrayList<>(t2.size());
                            for (SwatchCandidate swatch : (List<SwatchCandidate>) ListUtils.sortedWith(t2, new ComparatorFactory(7))) {
                                if (!isTooSimilar(swatch, t4)) {
                                    t4.add(swatch);
                                }
                            }
                            if (!t4.isEmpty()) {
                                t2 = t4;
                            }
                        }
                        // A refill pass for when filtering left fewer than 4 picks. It draws from
                        // candidates whose color int differs from every pick, applies the same
                        // vivid rules plus the similarity check for styles other than MONO and
                        // ACHROMATIC, and uses the same 0.02 score floor.
                        if (t2.size() < 4) {
                            // t2 is copied into a new list before the refill adds to it.
                            t2 = new ArrayList<>(t2);
                            ArrayList<SwatchCandidate> t6 = new ArrayList<>();
                            for (int s = 0; s < candidates.size(); s++) {
                                SwatchCandidate candidate = candidates.get(s);
                                boolean alreadyPicked = false;
                                for (int q = 0; q < t2.size(); q++) {
                                    // Matching is by color int, so a candidate with the same color
                                    // as a pick is skipped even when it is a different object.
                                    if (t2.get(q).color == candidate.color) {
                                        alreadyPicked = true;
                                        break;
                                    }
                                }
                                if (!alreadyPicked) {
                                    t6.add(candidate);
                                }
                            }
                            ArrayList<SwatchCandidate> t7 = new ArrayList<>(t6);
                            SwatchCandidate heaviest2 = null;
                            Iterator<SwatchCandidate> iterator7 = candidates.iterator();
                            if (iterator7.hasNext()) {
                                heaviest2 = iterator7.next();
                                float heaviestWeight = heaviest2.weight;
                                while (iterator7.hasNext()) {
                                    SwatchCandidate next = iterator7.next();
                                    if (Float.compare(heaviestWeight, next.weight) < 0) {
                                        heaviest2 = next;
                                        heaviestWeight = next.weight;
                                    }
                                }
                            }
                            // heaviest2 scans the full candidates list again, not only the open
                            // ones, so the weight scale matches the first pass.
                            float maxWeight2 = Math.max(heaviest2 != null ? heaviest2.weight : 0.0f, 1e-06f);
                            while (t2.size() < 4 && !t7.isEmpty()) {
                                boolean hasVivid = false;
                                for (int s = 0; s < t2.size(); s++) {
                                    if (t2.get(s).vivid) {
                                        hasVivid = true;
                                        break;
                                    }
                                }
                                SwatchCandidate best = null;
                                float bestScore = Float.NEGATIVE_INFINITY;
                                for (int s = 0; s < t7.size(); s++) {
                                    SwatchCandidate candidate = t7.get(s);
                                    if (hasVivid && candidate.muted || hasVivid && candidate.extreme && !candidate.vivid
                                            || paletteStyle != PaletteStyle.MONO && paletteStyle != PaletteStyle.ACHROMATIC && isTooSimilar(candidate, t2)) {
                                        continue;
                                    }
                                    float score = scoreSwatch(candidate, t2, maxWeight2, param);
                                    if (score > bestScore) {
                                        best = candidate;
                                        bestScore = score;
                                    }
                                }
                                if (best == null || bestScore < 0.02f) {
                                    break;
                                }
                                t2.add(best);
                                t7.remove(best);
                            }
                        }
                        // The primary is the maximum under compareByAll with DispatchFunction(21)
                        // and SortConfig(10), which carries param. Strict < 0 keeps the first of
                        // several equal maxima, and ListUtils.first is used if the scan yields
                        // null.
                        if (!t2.isEmpty()) {
                            DispatchFunction selector = new DispatchFunction(21);
                            SortConfig sortConfig = new SortConfig(10);
                            sortConfig.params = param;
                            VarHandle.storeStoreFence();
                            ComparatorDispatcher q = CollectionUtils.compareByAll(selector, sortConfig);
                            Object top = null;
                            Iterator<SwatchCandidate> iterator9 = t2.iterator();
                            if (iterator9.hasNext()) {
                                top = iterator9.next();
                                while (iterator9.hasNext()) {
                                    Object next = iterator9.next();
                                    if (q.compare(top, next) < 0) {
                                        top = next;
                                    }
                                }
                            }
                            SwatchCandidate primary = (SwatchCandidate) top;
                            if (primary == null) {
                                primary = (SwatchCandidate) ListUtils.first(t2);
                            }
                            ArrayList<SwatchCandidate> others = new ArrayList<>();
                            for (int s = 0; s < t2.size(); s++) {
                                SwatchCandidate swatch = t2.get(s);
                                // Uses reference comparison, so only the primary instance itself
                                // is excluded.
                                if (swatch != primary) {
                                    others.add(swatch);
                                }
                            }
                            ArrayList<SwatchCandidate> remaining = new ArrayList<>(others);
                            List arranged;
                            // ACHROMATIC palettes order the remaining swatches with
                            // ComparatorFactory(8); every other style builds a chain starting from
                            // the primary.
                            if (paletteStyle == PaletteStyle.ACHROMATIC) {
                                arranged = ListUtils.sortedWith(remaining, new ComparatorFactory(8));
                            } else {
                                // Chain each next color to the one closest to the previous pick.
                                ArrayList<SwatchCandidate> chain = new ArrayList<>(remaining.size());
                                SwatchCandidate previous = primary;
                                while (!remaining.isEmpty()) {
                                    SwatchCandidate closest = null;
                                    Iterator<SwatchCandidate> iterator2 = remaining.iterator();
                                    if (iterator2.hasNext()) {
                                        closest = iterator2.next();
                                        // Each step takes the remaining swatch nearest to the last
                                        // one added, and the first one found wins ties. Example:
                                        // after a red primary, orange at distance 30 beats blue at
                                        // 80, and blue is then measured from orange.
                                        float closestDistance = colorDistance(closest.color, previous.color);
                                        while (iterator2.hasNext()) {
                                            SwatchCandidate next = iterator2.next();
                                            float distance = colorDistance(next.color, previous.color);
                                            if (Float.compare(closestDistance, distance) > 0) {
                                                closest = next;
                                                closestDistance = distance;
                                            }
                                        }
                                    }
                                    previous = closest;
                                    chain.add(previous);
                                    remaining.remove(previous);
                                }
                                arranged = chain;
                            }
                            // The final order is the primary followed by the arranged rest, and
                            // only the color ints are kept.
                            ArrayList ordered = ListUtils.plus(CollectionUtils.listOf(primary), arranged);
                            int seedCapacity = CollectionUtils.sizeOrDefault(ordered, 10);
                            ArrayList<Integer> seeds = new ArrayList<>(seedCapacity);
                            // colors now points to seeds, which the loop below fills, so the light
                            // and dark passes after this block read the chosen colors.
                            colors = seeds;
                            int orderedSize = ordered.size();
                            for (int s = 0; s < orderedSize; s++) {
                                seeds.add(Integer.valueOf(((SwatchCandidate) ordered.get(s)).color));
                            }
                        }
                    }
                }
            }
            // Light variants use isDark false, so they are measured against white; dark variants
            // use isDark true, against black. There is one variant per color, in the same order.
            int lightCapacity = CollectionUtils.sizeOrDefault(colors, 10);
            ArrayList<Integer> lightColors = new ArrayList<>(lightCapacity);
            Iterator iterator = colors.iterator();
            while (iterator.hasNext()) {
                lightColors.add(Integer.valueOf(findReadableColor(((Number) iterator.next()).intValue(), false)));
            }
            int darkCapacity = CollectionUtils.sizeOrDefault(colors, 10);
            ArrayList<Integer> darkColors = new ArrayList<>(darkCapacity);
            Iterator iterator1 = colors.iterator();
            while (iterator1.hasNext()) {
                darkColors.add(Integer.valueOf(findReadableColor(((Number) iterator1.next()).intValue(), true)));
            }
            PaletteResult result = new PaletteResult();
            result.colors = colors;
            result.lightColors = lightColors;
            result.darkColors = darkColors;
            VarHandle.storeStoreFence();
            return result;
        }
        // Reached only for a recycled bitmap; if ErrorReporter.fail returns, the caller gets null.
        ErrorReporter.fail("Bitmap is already recycled");
        return null;
    }

    /**
     * Returns true as soon as one swatch in the list has a circular hue gap under 45 degrees and
     * is not separated in both lightness (by 0.25 or more) and chroma (by 0.12 or more). An empty
     * list gives false. Example: hues 10 and 350 are 20 degrees apart; lightness 0.5 against 0.8
     * is far enough, but chroma 0.10 against 0.15 is not, so the pair counts as too similar.
     */
    public static boolean isTooSimilar(SwatchCandidate candidate, ArrayList list) {
        int size = list.size();
        int i = 0;
        while (i < size) {
            Object item = list.get(i);
            i++;
            SwatchCandidate other = (SwatchCandidate) item;
            // min(abs, 360 - abs) wraps hue around the circle, so hues 10 and 350 give 20 rather
            // than 340.
            float abs = Math.abs(candidate.hue - other.hue);
            if (!(Math.min(abs, 360.0f - abs) >= 45.0f)
                    && (!(Math.abs(candidate.lightness - other.lightness) >= 0.25f) || !(Math.abs(candidate.chroma - other.chroma) >= 0.12f))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The score is sqrt(weight / maxWeight) * vibrancy * harmony, floored at 0.0001, then
     * multiplied by the smallest diversity factor against the swatches already selected. Example:
     * a weight ratio of 0.25 gives a weightScore of 0.5.
     */
    public static float scoreSwatch(SwatchCandidate candidate, ArrayList selected, float maxWeight, ScoringParams params) {
        float weightScore = maxWeight > 0.0f ? (float) Math.sqrt(MathUtils.clamp(candidate.weight / maxWeight, 0.0f, 1.0f)) : 1.0f;
        float hue = candidate.hue;
        float chroma = candidate.chroma;
        boolean harmonyEnabled = params.harmonyEnabled;
        PaletteStyle style = params.style;
        float dominantHue = params.dominantHue;
        float harmony;
        if (harmonyEnabled) {
            // The branches go by the style's ordinal, so reordering the PaletteStyle constants
            // changes which curve each style gets. Ordinals other than 1, 2 and 3 get harmony 1.
            int ordinal = style.ordinal();
            harmony = 0.5f;
            float falloff;
            if (ordinal != 1) {
                if (ordinal != 2) {
                    if (ordinal != 3) {
                        harmony = 1.0f;
                    } else {
                        // Ordinal 3: a hue gap up to 30 gives 1, up to 60 gives 0.8, and above 60
                        // through 115 stays at 0.5. From 115 to under 150 gives 0.25, 150 through
                        // 210 gives 0.95, and anything larger stays at 0.5.
                        float abs = Math.abs(hue - dominantHue);
                        float min = Math.min(abs, 360.0f - abs);
                        if (min <= 30.0f) {
                            harmony = 1.0f;
                        } else if (min <= 60.0f) {
                            harmony = 0.8f;
                        } else if (!(min <= 115.0f)) {
                            if (min < 150.0f) {
                                harmony = 0.25f;
                            } else if (min <= 210.0f) {
                                harmony = 0.95f;
                            }
                        }
                    }
                } else {
                    // Ordinal 2: a hue gap up to 30 gives 1, then harmony falls linearly to 0.5 at
                    // 90, so 45 gives 0.875. Above 90 through 115 gives 0.45, above 115 through
                    // 165 gives 0.1, and above 165 through 195 gives 0.3.
                    float abs = Math.abs(hue - dominantHue);
                    float min = Math.min(abs, 360.0f - abs);
                    if (min <= 30.0f) {
                        harmony = 1.0f;
                    } else if (!(min <= 90.0f)) {
                        harmony = 0.45f;
                        if (!(min <= 115.0f)) {
                            if (min <= 165.0f) {
                                harmony = 0.1f;
                            } else if (min <= 195.0f) {
                                harmony = 0.3f;
                            }
                        }
                    } else {
                        falloff = (min - 30.0f) * 0.5f / 60.0f;
                        harmony = 1.0f - falloff;
                    }
                }
            } else {
                // Ordinal 1: a hue gap up to 25 gives 1, then harmony falls linearly to 0.5 at 60,
                // so 42.5 gives 0.75. Beyond 60 it is a flat 0.15.
                float abs = Math.abs(hue - dominantHue);
                float min = Math.min(abs, 360.0f - abs);
                if (min <= 25.0f) {
                    harmony = 1.0f;
                } else if (!(min <= 60.0f)) {
                    harmony = 0.15f;
                } else {
                    falloff = (min - 25.0f) * 0.5f / 35.0f;
                    harmony = 1.0f - falloff;
                }
            }
        } else {
            harmony = 1.0f;
        }
        // The floor keeps the base positive, so the product with diversity still ranks candidates.
        float base = Math.max(weightScore * candidate.vibrancy * harmony, 0.0001f);
        // The first pick is scored without any diversity term.
        if (selected.isEmpty()) {
            return base;
        }
        int size = selected.size();
        int i = 0;
        float diversity = 1.0f;
        // diversity is the minimum over all selected swatches, so a single close neighbor is
        // enough to sink a candidate.
        while (i < size) {
            Object item = selected.get(i);
            i++;
            SwatchCandidate other = (SwatchCandidate) item;
            int color = candidate.color;
            int otherColor = other.color;
            float otherLightness = other.lightness;
            float otherHue = other.hue;
            float otherChroma = other.chroma;
            float distance = colorDistance(color, otherColor);
            float hueDelta = hue - otherHue;
            float abs = Math.abs(hueDelta);
            float min = Math.min(abs, 360.0f - abs);
            float separation = 0.55f;
            // Within 45 degrees of hue, separation drops to 0.05 when the pair is too close and
            // otherwise stays 0.55. For MONO, too close means a lightness gap under 0.15 and a
            // chroma gap under 0.08. For other styles it means a lightness gap under 0.25 or a
            // chroma gap under 0.12, the same rule as isTooSimilar.
            if (min < 45.0f) {
                PaletteStyle mono = PaletteStyle.MONO;
                float lightness = candidate.lightness;
                if (style == mono ? !(Math.abs(lightness - otherLightness) >= 0.15f) && !(Math.abs(chroma - otherChroma) >= 0.08f)
                        : !(Math.abs(lightness - otherLightness) >= 0.25f) || !(Math.abs(chroma - otherChroma) >= 0.12f)) {
                    separation = 0.05f;
                }
            } else if (!(distance < 20.0f)) {
                // With hues 45 degrees or more apart, a Lab distance under 20 keeps separation at
                // 0.55. Otherwise separation rises linearly from 0.35 to 1 at a distance of 55 or
                // more; distance 33 gives 0.35 + 0.6 * 0.65 = 0.74.
                separation = Math.min(distance, 55.0f) / 55.0f * 0.65f + 0.35f;
            }
            float clashPenalty;
            // In MIXED palettes, two strong colors (both with chroma 0.17 or more) whose hues are
            // 115 to 170 degrees apart get a clash factor of 0.15.
            if (harmonyEnabled && style == PaletteStyle.MIXED && !(chroma < 0.17f) && !(otherChroma < 0.17f)) {
                float abs1 = Math.abs(hueDelta);
                float min1 = Math.min(abs1, 360.0f - abs1);
                if (min1 >= 115.0f && min1 <= 170.0f) {
                    clashPenalty = 0.15f;
                } else {
                    clashPenalty = 1.0f;
                }
            } else {
                clashPenalty = 1.0f;
            }
            // A further factor of 0.7 applies when both chromas are at least 0.09 and differ by
            // more than 0.12. Example: separation 0.74 with no clash and this factor gives 0.518.
            diversity = Math.min(diversity, separation * clashPenalty * (!(chroma < 0.09f) && !(otherChroma < 0.09f) && Math.abs(chroma - otherChroma) > 0.12f ? 0.7f : 1.0f));
        }
        return base * diversity;
    }

    /**
     * Composes one item. It remembers a VisibilityState and two boolean states, launches effects
     * tied to the item's visible value, and emits a box layout node. Inside the node it shows an
     * optional backdrop and the item content through animated visibility, with enter and exit
     * transitions taken from the item state or from remembered defaults.
     */
    public void renderItem(ItemState state, boolean value, Composer composer, int n) {
        ComposerImpl cd = (ComposerImpl) composer;
        cd.startRestartGroup(-390794067);
        // 4 or 2 records whether state changed and 32 or 16 whether value changed; both are OR'd
        // with the caller's flags in n, and the mask tests below read these bits.
        int dirty = n | (cd.changed(state) ? 4 : 2) | (cd.changed(value) ? 32 : 16);
        // When the cd.S test is false, the body is skipped through skipToGroupEnd.
        if (cd.S(dirty & 1, (dirty & 0x13) != 18)) {
            // Remembered values are cached by position and read in call order, and
            // ComposerEmpty.EMPTY marks a slot not yet filled, so each object is created once and
            // then reused. These calls must run in the same order on every composition; moving one
            // would hand a cached object to the wrong variable.
            Object value2 = cd.rememberedValue();
            EmptyMarker empty = ComposerEmpty.EMPTY;
            if (value2 == empty) {
                value2 = new VisibilityState(Boolean.FALSE);
                cd.updateRememberedValue(value2);
            }
            VisibilityState visibility = (VisibilityState) value2;
            Object value3 = cd.rememberedValue();
            if (value3 == empty) {
                value3 = StateFactory.mutableStateOf(Boolean.FALSE);
                cd.updateRememberedValue(value3);
            }
            MutableStateHolder sd = (MutableStateHolder) value3;
            Object value4 = cd.rememberedValue();
            if (value4 == empty) {
                value4 = StateFactory.mutableStateOf(Boolean.FALSE);
                cd.updateRememberedValue(value4);
            }
            MutableStateHolder sd2 = (MutableStateHolder) value4;
            FocusController focusController = (FocusController) cd.consume(CompositionLocals.FOCUS_CONTROLLER);
            DensityScale density = (DensityScale) cd.consume(CompositionLocals.DENSITY);
            ColorSwatch swatch = ThemeAccess.current(cd).colors;
            DelegatedState visibleState = state.visibleState;
            float b = state.zIndex;
            Object value5 = visibleState.getValue();
            // The VisibilityEffect is rebuilt when the state bits under mask 0xe equal the 4 set
            // above, or when the visibility, color, density or focus-controller instances change.
            // Otherwise the remembered one is reused.
            boolean invalid = (dirty & 0xe) == 4 | cd.changedInstance(visibility) | cd.changed(swatch) | cd.changed(density) | cd.changed(focusController);
            Object value6 = cd.rememberedValue();
            if (invalid || value6 == empty) {
                value6 = new VisibilityEffect(state, visibility, swatch, density, focusController, sd2, sd, null);
                cd.updateRememberedValue(value6);
            }
            // The current value of the item's visibleState is passed as the key next to the effect
            // object.
            ComposeEffects.launchedEffect(cd, (BiInvokable) value6, value5);
            Boolean value7 = visibility.currentValue();
            Boolean value8 = (Boolean) sd.getValue();
            boolean visibilityChanged = cd.changedInstance(visibility);
            Object value9 = cd.rememberedValue();
            if (visibilityChanged || value9 == empty) {
                value9 = new EffectTask(visibility, sd, null, 2);
                cd.updateRememberedValue(value9);
            }
            // Keyed on the visibility's current value and on sd's value. Its EffectTask is rebuilt
            // only when the visibility instance changes.
            ComposeEffects.launchedEffect(value7, value8, (BiInvokable) value9, cd);
            ItemStateList m = (ItemStateList) cd.consume(LocalKeys.ITEMS);
            boolean b3;
            // b3 selects the scale-and-fade transitions below instead of slides. It is true only
            // when value is true and scaleEnabled holds TRUE.
            if (value && (Boolean) state.scaleEnabled.getValue()) {
                b3 = true;
            } else {
                b3 = false;
            }
            SizeModifiers c2 = SizeDefaults.FILL;
            BoxMeasurePolicy d = LayoutHelpers.boxMeasurePolicy(PaletteExtractor.TOP_START, false);
            int hash = Long.hashCode(cd.U);
            LocalValues l2 = cd.l();
            ModifierChain g2 = ComposedModifiers.materialize(cd, c2);
            // A new layout node is created while inserting, and the existing one is reused
            // otherwise. The UiUtils.set calls then write the measure policy, the local values,
            // the hash and the modifier into the node under the TAG keys.
            cd.startReusableNode();
            if (cd.inserting) {
                cd.createNode(NodeConstructors.LAYOUT_NODE);
            } else {
                cd.useNode();
            }
            UiUtils.set(cd, PaletteExtractor.TAG_11, d);
            UiUtils.set(cd, PaletteExtractor.TAG_10, l2);
            Integer hashValue = hash;
            UiUtils.set(cd, PaletteExtractor.TAG_12, hashValue);
            UiUtils.updateHash(cd);
            UiUtils.set(cd, PaletteExtractor.TAG_09, g2);
            boolean backdropEnabled = (Boolean) state.backdropEnabled.getValue();
            ModifierRoot root = ModifierRoot.EMPTY;
            // The backdrop sits 0.001 below the item's zIndex and the blank placeholder 0.002
            // below it, so both sit under the content at b; with zIndex 3, the backdrop is at
            // 2.999. A null backdropEnter or backdropExit falls back to Defaults.DEFAULT_ENTER or
            // Defaults.DEFAULT_EXIT.
            if (backdropEnabled) {
                cd.startReplaceGroup(-439297492);
                ModifierChain e = UiUtils.zIndex(root, b - 0.001f);
                StyleSpec backdropEnter = (StyleSpec) state.backdropEnter.getValue();
                StyleSpec style = backdropEnter == null ? Defaults.DEFAULT_ENTER : backdropEnter;
                LayoutSpec backdropExit = (LayoutSpec) state.backdropExit.getValue();
                LayoutSpec layout = backdropExit == null ? Defaults.DEFAULT_EXIT : backdropExit;
                BackdropContent backdrop = new BackdropContent(0);
                backdrop.state = state;
                VarHandle.storeStoreFence();
                ComposeEffects.animatedVisibility(visibility, e, style, layout, null, ColorUtils.composableLambda(-1518717996, backdrop, cd), cd, 196608, 16);
                // Each branch opens a replace group with its own key and closes it with
                // cd.p(false) before leaving, so the two branches keep separate groups.
                cd.p(false);
            } else {
                cd.startReplaceGroup(-437643673);
                ComposeEffects.animatedVisibility(visibility, UiUtils.zIndex(root, b - 0.002f), null, null, null, Composables.BLANK_CONTENT, cd, 196608, 28);
                cd.p(false);
            }
            ModifierChain e2 = UiUtils.zIndex(root, b);
            StyleSpec style2 = (StyleSpec) state.enter.getValue();
            // A null enter uses a remembered default that is rebuilt only when b3 changes. In
            // scale mode it is a fade-in plus a scale from 0.8 around the center (0.5, 0.5), both
            // on ValueRange(0.9, 438.6, 0.0001); otherwise it is a slide driven by spring(0.88,
            // 450). A non-null enter is used as given, inside its own replace group.
            if (style2 == null) {
                cd.startReplaceGroup(955755041);
                Float threshold = 0.0001f;
                boolean g3 = cd.changed(b3);
                Object enterValue = cd.rememberedValue();
                if (g3 || enterValue == empty) {
                    if (b3) {
                        StyleSpec fade = ThemeFactories.fadeIn(new ValueRange(0.9f, 438.6f, threshold), 2);
                        ValueRange scaleSpring = new ValueRange(0.9f, 438.6f, threshold);
                        long origin = OriginUtils.pack(0.5f, 0.5f);
                        enterValue = fade.plus(new StyleSpec(new StyleParams(null, null, null, new BrushStop(0.8f, origin, scaleSpring), null, null, 119)));
                    } else {
                        ValueRange ce = AnimationSpecs.spring(0.88f, 450.0f, null, 4);
                        IntrinsicSpacer intrinsicSpacer = new IntrinsicSpacer(5);
                        VarHandle.storeStoreFence();
                        enterValue = new StyleSpec(new StyleParams(null, new SlideConfig(intrinsicSpacer, ce), null, null, null, null, 125));
                    }
                    cd.updateRememberedValue(enterValue);
                }
                style2 = (StyleSpec) enterValue;
            } else {
                cd.startReplaceGroup(955754080);
            }
            cd.p(false);
            LayoutSpec layout2 = (LayoutSpec) state.exit.getValue();
            // Exit mirrors enter. In scale mode it is a fade-out plus a scale to 0.8 around the
            // center on tween(200) specs; otherwise it is a slide on a tween(200). It is
            // remembered and rebuilt when b3 changes.
            if (layout2 == null) {
                cd.startReplaceGroup(955758784);
                boolean g4 = cd.changed(b3);
                Object exitValue = cd.rememberedValue();
                if (g4 || exitValue == empty) {
                    if (b3) {
                        LayoutSpec fade = ThemeFactories.fadeOut(AnimationSpecs.tween(200, 2, new DefaultSpec()), 2);
                        RangeSpec scaleTween = AnimationSpecs.tween(200, 2, new DefaultSpec());
                        long origin = OriginUtils.pack(0.5f, 0.5f);
                        exitValue = fade.plus(new LayoutSpec(new StyleParams(null, null, null, new BrushStop(0.8f, origin, scaleTween), null, null, 119)));
                    } else {
                        RangeSpec ah = AnimationSpecs.tween(200, 2, new DefaultSpec());
                        IntrinsicSpacer intrinsicSpacer2 = new IntrinsicSpacer(7);
                        VarHandle.storeStoreFence();
                        exitValue = new LayoutSpec(new StyleParams(null, new SlideConfig(intrinsicSpacer2, ah), null, null, null, null, 125));
                    }
                    cd.updateRememberedValue(exitValue);
                }
                layout2 = (LayoutSpec) exitValue;
            } else {
                cd.startReplaceGroup(955757854);
            }
            cd.p(false);
            // The content lambda receives the item state and the ITEMS list m.
            ItemContent itemContent = new ItemContent(0);
            itemContent.state = state;
            itemContent.items = m;
            VarHandle.storeStoreFence();
            ComposeEffects.animatedVisibility(visibility, e2, style2, layout2, null, ColorUtils.composableLambda(1223001487, itemContent, cd), cd, 196608, 16);
            cd.p(true);
        } else {
            cd.skipToGroupEnd();
        }
        // When a restart scope exists, ItemRestart stores this owner with the same state and
        // value.
        RestartScope ir = cd.endRestartGroup();
        if (ir != null) {
            ItemRestart restart = new ItemRestart(1);
            restart.owner = this;
            restart.state = state;
            restart.flag = value;
            VarHandle.storeStoreFence();
            ir.block = restart;
        }
    }

    /**
     * Tag 21 reports every pair as unequal; every other tag compares by identity.
     */
    @Override
    public boolean referentiallyEquals(final Object o, final Object o2) {
        switch (this.tag) {
            case 21:
                return false;
            default:
                return o == o2;
        }
    }

    /**
     * Creates one ItemState for this call site and hands the latest arguments to an
     * ItemStateUpdater run as a side effect. It also binds the item to the chosen list through a
     * launched ItemListSync and a DisposeHandler disposable effect.
     */
    public void renderHost(MutableStateHolder visibleState, StyleSpec enter, LayoutSpec exit, boolean backdropEnabled, boolean scaleEnabled, boolean useOverride, BiInvokable content, Composer composer, int n) {
        ComposerImpl cd = (ComposerImpl) composer;
        cd.startRestartGroup(200290691);
        int dirty = n | (cd.changed(enter) ? 32 : 16) | (cd.changed(exit) ? 256 : 128) | 0x6db0000 | (cd.changed(useOverride) ? 536870912 : 268435456);
        if (cd.S(dirty & 1, (0x12492493 & dirty) != 306783378)) {
            List list;
            // With useOverride set, the list comes from OVERRIDE_ITEMS and falls back to ITEMS
            // when that local is null; otherwise ITEMS is used directly. Each path opens and
            // closes its own replace groups.
            if (useOverride) {
                cd.startReplaceGroup(1151198821);
                list = (List) cd.consume(LocalKeys.OVERRIDE_ITEMS);
                if (list == null) {
                    cd.startReplaceGroup(-794146966);
                    list = (ItemStateList) cd.consume(LocalKeys.ITEMS);
                } else {
                    cd.startReplaceGroup(-794148547);
                }
                cd.p(false);
                cd.p(false);
            } else {
                cd.startReplaceGroup(1151276166);
                list = (ItemStateList) cd.consume(LocalKeys.ITEMS);
                cd.p(false);
            }
            Object remembered = cd.rememberedValue();
            EmptyMarker empty = ComposerEmpty.EMPTY;
            if (remembered == empty) {
                // zIndex is taken from the shared counter Defaults.nextZIndex, which is then
                // raised by 1, so hosts created later stack above earlier ones: a counter at 2
                // gives this item 2 and the next new host 3. The counter advances only when the
                // ItemState is first created, not on recomposition.
                float zIndex = Defaults.nextZIndex;
                Defaults.nextZIndex = 1.0f + zIndex;
                ItemState created = new ItemState();
                remembered = created;
                created.visibleState = visibleState;
                created.zIndex = zIndex;
                // Starting values: no enter or exit override, backdrop and scale enabled, no
                // backdrop transitions or overlay, and Composables.EMPTY_CONTENT as the content.
                created.enter = StateFactory.mutableStateOf(null);
                created.exit = StateFactory.mutableStateOf(null);
                Boolean enabled = Boolean.TRUE;
                created.backdropEnabled = StateFactory.mutableStateOf(enabled);
                created.scaleEnabled = StateFactory.mutableStateOf(enabled);
                created.backdropEnter = StateFactory.mutableStateOf(null);
                created.backdropExit = StateFactory.mutableStateOf(null);
                created.overlayData = StateFactory.mutableStateOf(null);
                created.overlayKey = StateFactory.mutableStateOf(null);
                created.content = StateFactory.mutableStateOf(Composables.EMPTY_CONTENT);
                VarHandle.storeStoreFence();
                cd.updateRememberedValue(remembered);
            }
            ItemState eb = (ItemState) remembered;
            // Each argument is wrapped by rememberUpdatedState, and null is passed here for the
            // backdrop transitions, the overlay data and the overlay key.
            MutableStateHolder enterState = StateFactory.rememberUpdatedState(enter, cd);
            MutableStateHolder exitState = StateFactory.rememberUpdatedState(exit, cd);
            MutableStateHolder backdropState = StateFactory.rememberUpdatedState(backdropEnabled, cd);
            MutableStateHolder scaleState = StateFactory.rememberUpdatedState(scaleEnabled, cd);
            MutableStateHolder backdropEnterState = StateFactory.rememberUpdatedState(null, cd);
            MutableStateHolder backdropExitState = StateFactory.rememberUpdatedState(null, cd);
            MutableStateHolder overlayDataState = StateFactory.rememberUpdatedState(null, cd);
            MutableStateHolder overlayKeyState = StateFactory.rememberUpdatedState(null, cd);
            MutableStateHolder contentState = StateFactory.rememberUpdatedState(content, cd);
            // The updater is created on first composition and rebuilt whenever eb or any wrapped
            // holder instance changes.
            boolean invalid = cd.changed(eb) | cd.changed(enterState) | cd.changed(exitState) | cd.changed(backdropState) | cd.changed(scaleState)
                    | cd.changed(backdropEnterState) | cd.changed(backdropExitState) | cd.changed(overlayDataState)
                    | cd.changed(overlayKeyState) | cd.changed(contentState);
            Object updater = cd.rememberedValue();
            if (invalid || updater == empty) {
                ItemStateUpdater stateUpdater = new ItemStateUpdater();
                updater = stateUpdater;
                stateUpdater.item = eb;
                stateUpdater.enter = enterState;
                stateUpdater.exit = exitState;
                stateUpdater.backdrop = backdropState;
                stateUpdater.scale = scaleState;
                stateUpdater.backdropEnter = backdropEnterState;
                stateUpdater.backdropExit = backdropExitState;
                stateUpdater.overlayData = overlayDataState;
                stateUpdater.overlayKey = overlayKeyState;
                stateUpdater.content = contentState;
                VarHandle.storeStoreFence();
                cd.updateRememberedValue(updater);
            }
            ComposeEffects.sideEffect((Action) updater, cd);
            Object visibleValue = visibleState.getValue();
            // ItemListSync is rebuilt when the list instance or eb changes, and it is launched
            // with the current visible value as its key.
            boolean listChanged = cd.changedInstance(list) | cd.changed(eb);
            Object sync = cd.rememberedValue();
            if (listChanged || sync == empty) {
                sync = new ItemListSync(visibleState, list, eb, null);
                cd.updateRememberedValue(sync);
            }
            ComposeEffects.launchedEffect(cd, (BiInvokable) sync, visibleValue);
            MutableStateHolder itemVisible = eb.visibleState;
            boolean disposeChanged = cd.changedInstance(list) | cd.changed(eb);
            Object handler = cd.rememberedValue();
            if (disposeChanged || handler == empty) {
                DisposeHandler disposeHandler = new DisposeHandler(11);
                handler = disposeHandler;
                disposeHandler.first = list;
                disposeHandler.second = eb;
                VarHandle.storeStoreFence();
                cd.updateRememberedValue(handler);
            }
            // The disposable effect is keyed on eb.visibleState and uses a DisposeHandler(11) that
            // holds the list and eb.
            ComposeEffects.disposableEffect(itemVisible, (EffectFunction) handler, cd);
        } else {
            cd.skipToGroupEnd();
        }
        // The restart block stores every argument except the flags n.
        RestartScope ir = cd.endRestartGroup();
        if (ir != null) {
            HostRestart restart = new HostRestart(2);
            restart.owner = this;
            restart.visibleState = visibleState;
            restart.enter = enter;
            restart.exit = exit;
            restart.backdrop = backdropEnabled;
            restart.scale = scaleEnabled;
            restart.useOverride = useOverride;
            restart.content = content;
            VarHandle.storeStoreFence();
            ir.block = restart;
        }
    }

    /**
     * Empties the given list in place.
     */
    @Override
    public void clearAll(final ClearableList list) {
        list.clear();
    }

    /**
     * Reads the ITEMS and PENDING lists and the window size, draws each item, and then runs
     * effects keyed on the sizes of the two lists.
     */
    public void renderContent(final Composer composer, final int n) {
        ComposerImpl cd = (ComposerImpl) composer;
        cd.startRestartGroup(-74985928);
        boolean b = true;
        int skipBit = n & 1;
        if (cd.S(skipBit, skipBit != 0)) {
            ItemStateList m = (ItemStateList) cd.consume(LocalKeys.ITEMS);
            ItemStateList m2 = (ItemStateList) cd.consume(LocalKeys.PENDING);
            WindowMetrics windowMetrics = (WindowMetrics) (WindowInfo) cd.consume(CompositionLocals.WINDOW_INFO);
            float width = DpSizeUtils.width(windowMetrics.containerSize());
            // Wide layout needs at least 480dp on one axis and 840dp on the other.
            if (DpUtils.compare(DpSizeUtils.height(windowMetrics.containerSize()), 480.0f) < 0 || DpUtils.compare(width, 840.0f) < 0) {
                // Example: 900 x 500 keeps b true, while 800 x 600 sets it false because the width
                // is under 840.
                b = false;
            }
            cd.startReplaceGroup(952973683);
            ListIterator iterator = m.listIterator();
            while (true) {
                ListIteratorWrapper wrapper = (ListIteratorWrapper) iterator;
                if (!wrapper.hasNext()) {
                    break;
                }
                ItemState eb = (ItemState) wrapper.next();
                // Each item renders in a movable group keyed by its visibleState, so an item keeps
                // its remembered state when the list order changes.
                cd.startMovableGroup(952975095, eb.visibleState);
                Defaults.INSTANCE.renderItem(eb, b, cd, 384);
                cd.p(false);
            }
            cd.p(false);
            cd.startReplaceGroup(952982109);
            // A non-empty pending list goes to ErrorReporter.throwUnsupported, and the method
            // returns without running the effects below.
            ListIteratorWrapper pendingIterator = (ListIteratorWrapper) m2.listIterator();
            if (pendingIterator.hasNext()) {
                pendingIterator.next();
                ErrorReporter.throwUnsupported();
                return;
            }
            cd.p(false);
            // The two list sizes are passed as effect keys. EffectTask(m, m2, null, 3) itself is
            // rebuilt when either list instance changes.
            Integer value = m.size();
            Integer value2 = m2.size();
            boolean b2 = cd.changed(m) | cd.changed(m2);
            Object value3 = cd.rememberedValue();
            EmptyMarker empty = ComposerEmpty.EMPTY;
            if (b2 || value3 == empty) {
                value3 = new EffectTask(m, m2, null, 3);
                cd.updateRememberedValue(value3);
            }
            ComposeEffects.launchedEffect(value, value2, (BiInvokable) value3, cd);
            boolean b3 = cd.changed(m) | cd.changed(m2);
            Object value4 = cd.rememberedValue();
            if (b3 || value4 == empty) {
                DisposeHandler disposeHandler = new DisposeHandler(12);
                value4 = disposeHandler;
                disposeHandler.first = m;
                disposeHandler.second = m2;
                VarHandle.storeStoreFence();
                cd.updateRememberedValue(value4);
            }
            EffectFunction effectFunction = (EffectFunction) value4;
            // The disposable effect is keyed by the constant UnitValue.INSTANCE.
            ComposeEffects.disposableEffect(UnitValue.INSTANCE, effectFunction, cd);
        } else {
            cd.skipToGroupEnd();
        }
        RestartScope ir = cd.endRestartGroup();
        if (ir != null) {
            ScopeRestart restart = new ScopeRestart(14);
            restart.owner = this;
            VarHandle.storeStoreFence();
            ir.block = restart;
        }
    }

    /**
     * Provides a content color and a text style to biInvokable. n is the color as a long, and the
     * value 16L means the color is taken from the surrounding locals.
     */
    public void renderSurface(final long n, final ProviderFactory group, final boolean b, final BiInvokable biInvokable, final Composer composer, final int n2) {
        ComposerImpl cd = (ComposerImpl) composer;
        cd.startRestartGroup(-1109130711);
        int n3;
        // Each argument's changed bits are computed only when the caller left that slot of n2 at
        // zero; otherwise the caller's bits are kept.
        if ((n2 & 0x6) == 0) {
            n3 = (cd.changed(n) ? 4 : 2) | n2;
        } else {
            n3 = n2;
        }
        if ((n2 & 0x30) == 0) {
            n3 |= cd.changed(group) ? 32 : 16;
        }
        if ((n2 & 0x180) == 0) {
            n3 |= cd.changed(b) ? 256 : 128;
        }
        if ((n2 & 0xc00) == 0) {
            n3 |= cd.changedInstance(biInvokable) ? 2048 : 1024;
        }
        if (cd.S(n3 & 1, (n3 & 0x493) != 1170)) {
            SupplierCache c2 = LocalAccessors.CONTENT_COLOR;
            long n4;
            // 16L falls back to CONTENT_COLOR, and if that also holds 16L, to the theme's
            // contentColor.
            if (n != 16L) {
                cd.startReplaceGroup(-722716946);
                cd.p(false);
                n4 = n;
            } else {
                cd.startReplaceGroup(-722716267);
                cd.startReplaceGroup(-1509961249);
                n4 = ((ColorChannels) cd.consume(c2)).value;
                if (n4 == 16L) {
                    n4 = ThemeColors.current(cd).contentColor;
                }
                cd.p(false);
                cd.p(false);
            }
            ProvidedValue a2 = c2.provides(ColorChannels.box(n4));
            SupplierCache d = LocalAccessors.TEXT_STYLE;
            ProviderFactory providerFactory;
            // With b true, the given group is merged onto the current TEXT_STYLE. Otherwise group
            // replaces it, with ProviderFactory.DEFAULT used when group is null.
            if (b) {
                cd.startReplaceGroup(-722713031);
                providerFactory = ((ProviderFactory) cd.consume(d)).merge(group);
                cd.p(false);
            } else {
                cd.startReplaceGroup(-929245221);
                cd.p(false);
                providerFactory = group == null ? ProviderFactory.DEFAULT : group;
            }
            UiHelpers.provideValues(new ProvidedValue[]{a2, d.provides(providerFactory)}, biInvokable, cd, n3 >> 6 & 0x70);
        } else {
            cd.skipToGroupEnd();
        }
        // The restart block stores every argument, including n2.
        RestartScope ir = cd.endRestartGroup();
        if (ir != null) {
            ValueHolder o = new ValueHolder(1);
            o.owner = this;
            o.color = n;
            o.style = group;
            o.mergeStyle = b;
            o.content = biInvokable;
            o.changed = n2;
            VarHandle.storeStoreFence();
            ir.block = o;
        }
    }

    /**
     * Returns false for every pair.
     */
    @Override
    public boolean neverEquals(final Object o, final Object o2) {
        return false;
    }

    /**
     * Tags 21 and 26 get policy names that match referentiallyEquals: tag 21 reports all pairs
     * unequal and tag 26 compares by identity. Every other tag uses Object.toString.
     */
    @Override
    public String toString() {
        switch (this.tag) {
            case 21:
                return "NeverEqualPolicy";
            case 26:
                return "ReferentialEqualityPolicy";
            default:
                return super.toString();
        }
    }
}
