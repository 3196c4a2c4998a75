/*
 * Turns a cover bitmap into lyric theme colors. The AndroidX Palette library quantizes the bitmap,
 * the most populous swatches are kept, and each kept color goes through shiftUntilReadable twice:
 * once darkened for a white background and once brightened for a black one. Readability is judged
 * by contrastRatio, which builds on luminance and linearize. When no swatch comes back, the gray
 * fallback set fills all three lists. Each call is timed for HookPerfMonitor only while its
 * enabled flag is on.
 */
package com.vallatia.lyricon.hyper.common.color;

import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.palette.graphics.Palette;

import com.vallatia.lyricon.hyper.root.perf.HookPerfMonitor;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

/**
 * 歌词主题色相关纯函数：
 * 1. 从封面 Bitmap 提取最多 maxColors 个显著颜色
 * 2. 同时生成原色、"适合浅色背景"和"适合深色背景"三组颜色
 */
public final class ColorExtractor {
    public static final ColorExtractor INSTANCE = new ColorExtractor();

    private ColorExtractor() {
    }

    /**
     * Minimum ratio a shifted color must reach against its background; ratios run from 1 (same
     * luminance) to 21 (black on white).
     */
    private static final float MIN_CONTRAST = 3.0f;
    /**
     * BLACK and WHITE serve both as the channel clamp bounds in darken and brighten and as the
     * background selector passed to contrastRatio.
     */
    private static final int BLACK = 0;
    private static final int WHITE = 255;
    /**
     * Used only when Palette yields no swatches. It has three entries, so a maxColors above 3
     * still gives back three colors.
     */
    private static final int[] FALLBACK_COLORS = {
            Color.rgb(48, 48, 48),
            Color.rgb(102, 102, 102),
            Color.rgb(153, 153, 153)
    };

    /**
     * Twenty-four rounds of 12 span 288, more than the 0..255 channel range, so the loop can
     * always reach a clamped extreme before it gives up.
     */
    private static final int SHIFT_STEP = 12;
    private static final int MAX_SHIFT_ROUNDS = 24;

    /**
     * 从封面 Bitmap 提取色板，按像素数量降序取前 maxColors 个颜色，并生成两套变体：
     * <p>
     * 适合浅色背景的变体：逐步将 R/G/B 各减 12，直到与白色的对比度 ≥ 3.0；
     * 适合深色背景的变体：逐步将 R/G/B 各加 12，直到与黑色的对比度 ≥ 3.0。
     * 最多调整 24 步。没有可用色板时三组都使用灰色回退色。
     */
    public final ThemePalette extractThemePalette(Bitmap bitmap, int maxColors) {
        // start stays 0 when monitoring is off, and the finally block uses that to skip recording;
        // calls that throw are still recorded.
        long start = HookPerfMonitor.INSTANCE.getEnabledFlag() ? System.nanoTime() : 0L;
        try {
            Palette palette = new Palette.Builder(bitmap)
                    .maximumColorCount(maxColors)
                    .generate();

            List<Palette.Swatch> swatches = palette.getSwatches();
            // The comparator orders obj2 before obj, so swatches sort by population in descending
            // order, and take keeps at most maxColors of them.
            Iterable<Palette.Swatch> topSwatches = CollectionsKt.take(
                    CollectionsKt.sortedWith(swatches, new Comparator<Palette.Swatch>() {
                        @Override
                        public final int compare(Palette.Swatch obj, Palette.Swatch obj2) {
                            return Integer.valueOf(((Palette.Swatch) obj2).getPopulation())
                                    .compareTo(((Palette.Swatch) obj).getPopulation());
                        }
                    }),
                    maxColors
            );
            ArrayList<Integer> colors = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(topSwatches, 10));
            for (Palette.Swatch swatch : topSwatches) {
                colors.add(Integer.valueOf(swatch.getRgb()));
            }

            // With no swatches, the same fallback list is used for the raw, light-background and
            // dark-background colors.
            if (colors.isEmpty()) {
                List colors2 = ArraysKt.take(FALLBACK_COLORS, maxColors);
                return new ThemePalette(colors2, colors2, colors2);
            }

            ArrayList<Integer> forLightBgList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(colors, 10));
            for (int color : colors) {
                // false darkens toward black so the color reads on a white background; the true
                // pass below brightens for a black background.
                forLightBgList.add(shiftUntilReadable(color, false));
            }
            ArrayList<Integer> forDarkBgList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(colors, 10));
            for (int color2 : colors) {
                forDarkBgList.add(shiftUntilReadable(color2, true));
            }
            return new ThemePalette(colors, forLightBgList, forDarkBgList);
        } finally {
            if (start != 0L) {
                HookPerfMonitor.INSTANCE.recordSample("color.palette", System.nanoTime() - start);
            }
        }
    }

    private int shiftUntilReadable(int color, boolean toWhite) {
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        for (int i = 0; i < MAX_SHIFT_ROUNDS; i++) {
            int targetBackgroundLuma = toWhite ? BLACK : WHITE;
            // The check runs before any shift, so a color that is already readable comes back
            // unchanged. For example, gray 128 has luminance about 0.216: that is about 3.9
            // against white and 5.3 against black.
            if (contrastRatio(r, g, b, targetBackgroundLuma) >= MIN_CONTRAST) {
                return Color.rgb(r, g, b);
            }
            if (toWhite) {
                r = brighten(r);
                g = brighten(g);
                b = brighten(b);
            } else {
                r = darken(r);
                g = darken(g);
                b = darken(b);
            }
        }
        // Reached only when every round failed the ratio; the last shifted color is returned
        // without a final check.
        return Color.rgb(r, g, b);
    }

    private int brighten(int channel) {
        int next = channel + SHIFT_STEP;
        return next > WHITE ? WHITE : next;
    }

    private int darken(int channel) {
        int next = channel - SHIFT_STEP;
        return next < BLACK ? BLACK : next;
    }

    private float contrastRatio(int r, int g, int b, int backgroundLuma) {
        float fgLuma = luminance(r, g, b);
        // Any selector other than BLACK counts as a white background with luminance 1.0.
        float bgLuma = backgroundLuma == BLACK ? 0.0f : 1.0f;
        float lighter = Math.max(fgLuma, bgLuma);
        float darker = Math.min(fgLuma, bgLuma);
        // Example: black text on white gives (1.0 + 0.05) / (0 + 0.05) = 21.
        return (lighter + 0.05f) / (darker + 0.05f);
    }

    private float luminance(int r, int g, int b) {
        // Relative luminance with Rec. 709 weights, so pure green (0.7152) counts far brighter
        // than pure blue (0.0722).
        return 0.2126f * linearize(r) + 0.7152f * linearize(g) + 0.0722f * linearize(b);
    }

    /**
     * Converts an 8-bit sRGB channel to linear light; channel 10 (0.0392) takes the linear branch
     * and channel 11 (0.0431) takes the power curve.
     */
    private float linearize(int channel) {
        float value = channel / 255.0f;
        if (value <= 0.03928f) {
            return value / 12.92f;
        }
        float base = (value + 0.055f) / 1.055f;
        return (float) Math.pow(base, 2.4);
    }
}
