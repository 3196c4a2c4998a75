/*
 * Caps the measured width at maxWidthPx when that limit is positive and, while keepVisible is set,
 * refuses to be hidden; both are plain fields, read only at the next measure pass or setVisibility
 * call, and setting them requests no layout.
 */
package com.vallatia.lyricon.hyper.root.island.view;

import android.content.Context;
import android.widget.FrameLayout;

public final class MaxWidthFrameLayout extends FrameLayout {
    private boolean keepVisible;
    private int maxWidthPx;

    public MaxWidthFrameLayout(Context context) {
        super(context);
        // Any non-positive value, including this -1 default, turns the width cap off.
        this.maxWidthPx = -1;
    }

    public final boolean getKeepVisible() {
        return this.keepVisible;
    }

    public final int getMaxWidthPx() {
        return this.maxWidthPx;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Clamp the width to maxWidthPx when a positive limit is set
        int size = MeasureSpec.getSize(widthMeasureSpec);
        int maxWidth = this.maxWidthPx;
        if (maxWidth > 0 && (size == 0 || size > maxWidth)) {
            size = maxWidth;
        }
        // The incoming mode is dropped, because Integer.MIN_VALUE equals MeasureSpec.AT_MOST: with
        // a cap of 600, a parent width of 1080 or 0 becomes at-most 600, and 400 stays at-most
        // 400.
        super.onMeasure(MeasureSpec.makeMeasureSpec(size, Integer.MIN_VALUE), heightMeasureSpec);
        if (this.maxWidthPx > 0 && getMeasuredWidth() > this.maxWidthPx) {
            setMeasuredDimension(this.maxWidthPx, getMeasuredHeight());
        }
    }

    public final void setKeepVisible(boolean keepVisible) {
        this.keepVisible = keepVisible;
    }

    public final void setMaxWidthPx(int maxWidthPx) {
        this.maxWidthPx = maxWidthPx;
    }

    @Override
    public void setVisibility(int visibility) {
        // While keepVisible is set, any hide request is turned into VISIBLE
        if (this.keepVisible && visibility != 0) {
            super.setVisibility(0);
        } else {
            super.setVisibility(visibility);
        }
    }
}
