/*
 * Immutable pair of an animation duration in milliseconds and an integer interpolator code, with a
 * default-argument constructor that fills in unset values.
 */
package com.vallatia.lyricon.lyric.render.view;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AnimParams {
    private final int durationMs;
    private final int interpolator;

    // Each set bit in mask replaces the matching argument with its default.
    public AnimParams(int durationMs, int interpolator, int mask, DefaultConstructorMarker marker) {
        // Bit 1 sets the duration to 260 and bit 2 sets the interpolator to 0.
        this((mask & 1) != 0 ? 260 : durationMs, (mask & 2) != 0 ? 0 : interpolator);
    }

    public AnimParams(int durationMs, int interpolator) {
        this.durationMs = durationMs;
        this.interpolator = interpolator;
    }

    public final int getDurationMs() {
        return durationMs;
    }

    public final int getInterpolator() {
        return interpolator;
    }

    public AnimParams() {
        // Mask 3 sets both bits, so the zero arguments are ignored and the result is 260 ms with
        // interpolator 0.
        this(0, 0, 3, (DefaultConstructorMarker) null);
    }
}
