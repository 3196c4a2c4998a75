/*
 * Interface for objects that accept new base, highlight and shadow colour arrays in one call.
 */
package com.vallatia.lyricon.lyric.render.view;

public interface UpdatableColor {
    void updateColor(int[] baseColor, int[] highlightColor, int[] shadowColor);
}
