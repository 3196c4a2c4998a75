/*
 * Immutable holder for two required int arrays, background and foreground, kept by reference and
 * not copied.
 */
package com.vallatia.lyricon.lyric.render.view;

public final class Highlight {
    private final int[] background;
    private final int[] foreground;

    public Highlight(int[] background, int[] foreground) {
        // getClass() works as a null check: a null array throws NullPointerException before any
        // field is set.
        background.getClass();
        foreground.getClass();
        this.background = background;
        this.foreground = foreground;
    }

    public final int[] getBackground() {
        return this.background;
    }

    public final int[] getForeground() {
        return this.foreground;
    }
}
