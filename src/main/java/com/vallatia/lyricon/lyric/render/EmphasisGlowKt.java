/*
 * Helpers for word emphasis: powerCurve shapes a value with a cubic ease up to 1 and a square root
 * above it (0.5 gives 0.125, 4 gives 2), and shouldEmphasize decides whether a word is long enough
 * in time to be emphasized.
 */
package com.vallatia.lyricon.lyric.render;

public final class EmphasisGlowKt {
    private static final float MIN_AMOUNT = 0.55f;
    private static final float MIN_BLUR = 0.45f;
    private static final long MIN_EMPHASIS_DURATION_MS = 600;

    // Square root above 1, cubic ease below.
    static final float powerCurve(final float value) {
        if (value > 1.0f) {
            return (float)Math.sqrt(value);
        }
        return (float)Math.pow(value, 3.0);
    }

    // Without ignoreLength, only short words of 2..7 characters qualify.
    public static final boolean shouldEmphasize(final boolean ignoreLength, final String text, final long durationMs) {
        if (ignoreLength) {
            return durationMs >= 600;
        }
        // Example: "hi" held 700 ms qualifies, while "a" or an eight-letter word does not, however
        // long it lasts.
        final int length = text.length();
        return durationMs >= MIN_EMPHASIS_DURATION_MS && length > 1 && length <= 7;
    }
}
