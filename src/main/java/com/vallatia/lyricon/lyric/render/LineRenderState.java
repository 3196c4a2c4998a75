/*
 * Holds one line's horizontal scroll offset and whether its scroll has completed; painters write
 * both during update or step, and draw reads the offset.
 */
package com.vallatia.lyricon.lyric.render;

public final class LineRenderState {
    private boolean isScrollFinished;
    private float scrollOffset;

    public final float getScrollOffset() {
        return this.scrollOffset;
    }

    public final boolean isScrollFinished() {
        return this.isScrollFinished;
    }

    /**
     * Returns the line to unscrolled and unfinished, as painters do on reset, restart and layout
     * change.
     */
    public final void reset() {
        this.scrollOffset = 0.0f;
        this.isScrollFinished = false;
    }

    public final void setScrollFinished(final boolean isScrollFinished) {
        this.isScrollFinished = isScrollFinished;
    }

    public final void setScrollOffset(final float scrollOffset) {
        this.scrollOffset = scrollOffset;
    }
}
