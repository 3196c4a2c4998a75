/*
 * Immutable text appearance: a colour array, size, typeface, optional font variation settings, two
 * relative flags and a shadow made of radius, x and y offsets and colour. Only colors is
 * null-checked; typeface and fontVariationSettings may be null. The short constructor and the mask
 * constructor both end in the full one, which stores every value as given. getColor and getColors
 * return the same array reference.
 */
package com.vallatia.lyricon.lyric.render.view;

import android.graphics.Typeface;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class TextLook {
    private final int[] colors;
    private final String fontVariationSettings;
    private final boolean relativeHighlight;
    private final boolean relativeProgress;
    private final float shadowRadius;

    private final Typeface typeface;
    private final float size;
    private final float shadowDx;
    private final float shadowDy;
    private final int shadowColor;

    // Each set bit in mask replaces the matching argument with its default.
    public TextLook(int[] colors, float size, Typeface typeface, String fontVariationSettings, boolean relativeProgress, boolean relativeHighlight, float shadowRadius, float shadowDx, float shadowDy, int shadowColor, int mask, DefaultConstructorMarker marker) {
        // Bits 1, 2 and 4 have no default, so colors, size and typeface always pass through. Bit 8
        // nulls fontVariationSettings, 16 and 32 clear the two flags, 64 and 128 zero shadowRadius
        // and shadowDx, 256 sets shadowDy to 1.5 and 512 sets shadowColor to -1442840576, matching
        // DEFAULT_SHADOW_DY and DEFAULT_SHADOW_COLOR.
        this(colors, size, typeface, (mask & 8) != 0 ? null : fontVariationSettings, (mask & 16) != 0 ? false : relativeProgress, (mask & 32) != 0 ? false : relativeHighlight, (mask & 64) != 0 ? 0.0f : shadowRadius, (mask & 128) != 0 ? 0.0f : shadowDx, (mask & 256) != 0 ? 1.5f : shadowDy, (mask & 512) != 0 ? -1442840576 : shadowColor);
    }

    /** Colours, size and typeface; every other argument at its default (mask 1016). */
    public TextLook(int[] colors, float size, Typeface typeface) {
        // 1016 is 8+16+32+64+128+256+512, so all seven placeholders here are replaced; for example
        // shadowDy becomes 1.5, not 0.
        this(colors, size, typeface, null, false, false, 0.0f, 0.0f, 0.0f, 0, 1016, null);
    }

    public TextLook(int[] colors, float size, Typeface typeface, String fontVariationSettings, boolean relativeProgress, boolean relativeHighlight, float shadowRadius, float shadowDx, float shadowDy, int shadowColor) {
        // A null colors array throws NullPointerException before anything is stored.
        colors.getClass();
        this.colors = colors;
        this.size = size;
        this.typeface = typeface;
        this.fontVariationSettings = fontVariationSettings;
        this.relativeProgress = relativeProgress;
        this.relativeHighlight = relativeHighlight;
        this.shadowRadius = shadowRadius;
        this.shadowDx = shadowDx;
        this.shadowDy = shadowDy;
        this.shadowColor = shadowColor;
    }

    /**
     * Same array as getColors.
     */
    public final int[] getColor() {
        return this.colors;
    }

    public final int[] getColors() {
        return this.colors;
    }

    public final float getSize() {
        return this.size;
    }

    public final Typeface getTypeface() {
        return this.typeface;
    }

    public final String getFontVariationSettings() {
        return this.fontVariationSettings;
    }

    public final boolean getRelativeProgress() {
        return this.relativeProgress;
    }

    public final boolean getRelativeHighlight() {
        return this.relativeHighlight;
    }

    public final float getShadowRadius() {
        return this.shadowRadius;
    }

    public final float getShadowDx() {
        return this.shadowDx;
    }

    public final float getShadowDy() {
        return this.shadowDy;
    }

    public final int getShadowColor() {
        return this.shadowColor;
    }
}
