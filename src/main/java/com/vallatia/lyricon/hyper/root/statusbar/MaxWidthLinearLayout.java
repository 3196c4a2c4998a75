/*
 * Caps the measured width of a LinearLayout at an optional maximum. It also remembers the last
 * positive width and reuses it when the parent gives a zero-width spec or the children measure to
 * zero, so the layout does not collapse to nothing.
 */
package com.vallatia.lyricon.hyper.root.statusbar;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public final class MaxWidthLinearLayout extends LinearLayout {
    /**
     * -1, or any other value of 0 or less, means no cap.
     */
    private int maxWidthPx;
    /**
     * The last positive final width, used as a fallback when measuring would otherwise give zero.
     */
    private int lastNonZeroWidth;

    public MaxWidthLinearLayout(Context context) {
        super(context);
        this.maxWidthPx = -1;
    }

    public final int getMaxWidthPx() {
        return this.maxWidthPx;
    }

    public final void setMaxWidthPx(int maxWidthPx) {
        this.maxWidthPx = maxWidthPx;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        // With maxWidthPx 300, a spec of 500 gives 300, a spec of 200 gives 200 and a spec of 0
        // gives 300. With no cap, a spec of 0 falls back to lastNonZeroWidth.
        int targetWidth = this.maxWidthPx > 0
                ? (specWidth > 0 ? Math.min(specWidth, this.maxWidthPx) : this.maxWidthPx)
                : specWidth > 0 ? specWidth : (this.lastNonZeroWidth > 0 ? this.lastNonZeroWidth : 0);
        // No target is known, so the layout measures normally and records nothing.
        if (targetWidth <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // AT_MOST lets the content be narrower than the target instead of forcing it wide.
        int atMostWidthSpec = View.MeasureSpec.makeMeasureSpec(targetWidth, View.MeasureSpec.AT_MOST);
        super.onMeasure(atMostWidthSpec, heightMeasureSpec);
        int measured = getMeasuredWidth();
        // Clamped again in case the measured width exceeds the target.
        int finalWidth = Math.min(targetWidth, measured);
        // Content that measured to zero keeps the previous width instead of collapsing.
        if (finalWidth <= 0 && this.lastNonZeroWidth > 0) {
            finalWidth = this.lastNonZeroWidth;
        }
        if (finalWidth > 0) {
            this.lastNonZeroWidth = finalWidth;
        }
        if (finalWidth != getMeasuredWidth()) {
            setMeasuredDimension(finalWidth, getMeasuredHeight());
        }
    }
}
