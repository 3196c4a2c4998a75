/*
 * Maps highlight progress to a horizontal scroll offset for a line wider than the view, moving it
 * linearly toward the line's end.
 */
package com.vallatia.lyricon.lyric.render;

import kotlin.ranges.RangesKt;

public final class ScrollStepper
{
    private final float completeAtLineFraction;

    public ScrollStepper() {
        this.completeAtLineFraction = 0.5f;
    }

    // Scrolls fully to the line's end once progress covers completeAtLineFraction of its width.
    public final float compute(final float progressWidth, final float lineWidth, final float viewWidth, final boolean finished, final boolean scrollFinished) {
        if (lineWidth <= viewWidth) {
            return 0.0f;
        }
        final float maxScroll = -(lineWidth - viewWidth);
        float completeWidth = lineWidth * this.completeAtLineFraction;
        if (completeWidth < 1.0f) {
            completeWidth = 1.0f;
        }
        return RangesKt.coerceIn(RangesKt.coerceIn(progressWidth / completeWidth, 0.0f, 1.0f) * maxScroll, maxScroll, 0.0f);
    }
}
