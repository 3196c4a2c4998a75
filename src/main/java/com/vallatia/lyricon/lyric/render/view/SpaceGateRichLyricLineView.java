/*
 * Rich lyric line view that records whether it is on the right side and pushes that flag to its
 * main and secondary parts. Every style change, and every real side change, ends in
 * applySideAlignment, which sets the flag on both parts and then asks for layout and redraw. The
 * side is reported through splitRightSide. Calling setStyle without a side keeps the current one.
 */
package com.vallatia.lyricon.lyric.render.view;

import android.content.Context;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SpaceGateRichLyricLineView extends RichLyricLineView {
    private boolean isRightSide;

    // Each set bit in mask replaces the matching argument with its default.
    public SpaceGateRichLyricLineView(Context context, boolean isMainLine, boolean isSecondary, boolean isTranslation, boolean isVertical, boolean isRight, int mask, DefaultConstructorMarker marker) {
        // Context (bit 1) has no default; bits 2 to 32 give isMainLine true, isSecondary false,
        // isTranslation false, isVertical true and isRight false.
        this(context, (mask & 2) != 0 ? true : isMainLine, (mask & 4) != 0 ? false : isSecondary, (mask & 8) != 0 ? false : isTranslation, (mask & 16) != 0 ? true : isVertical, (mask & 32) != 0 ? false : isRight);
    }

    public SpaceGateRichLyricLineView(Context context, boolean isMainLine, boolean isSecondary, boolean isTranslation, boolean isVertical, boolean isRight) {
        // isRight goes only to the superclass; the isRightSide field here starts false until
        // setStyle or setSpaceGateConfig sets it.
        super(context, isMainLine, isSecondary, isTranslation, isVertical, isRight);
        context.getClass();
    }

    public final boolean isRightSide() {
        return this.isRightSide;
    }

    @Override
    public void setStyle(LyricViewStyle style) {
        style.getClass();
        // The current side is kept.
        setStyle(style, this.isRightSide);
    }

    public final void setStyle(LyricViewStyle style, boolean isRightSide) {
        style.getClass();
        // The field is set before super.setStyle, so a splitRightSide call made during the base
        // style pass already sees the new side; alignment runs last, after the new style.
        this.isRightSide = isRightSide;
        super.setStyle(style);
        applySideAlignment();
    }

    @Override
    public Boolean splitRightSide() {
        return Boolean.valueOf(this.isRightSide);
    }

    public final void setSplitGradientConfig(boolean isRightSide, SpaceGateRichLyricLineView style) {
        setSpaceGateConfig(isRightSide, style);
    }

    public final void setSpaceGateConfig(boolean isRightSide, SpaceGateRichLyricLineView style) {
        // Returns early when the side is unchanged, so repeated calls cause no relayout or redraw.
        if (this.isRightSide == isRightSide) {
            return;
        }
        this.isRightSide = isRightSide;
        applySideAlignment();
    }

    private final void applySideAlignment() {
        // Main and secondary both get the same flag.
        getMain().setRightIfPossible(this.isRightSide);
        getSecondary().setRightIfPossible(this.isRightSide);
        // Layout is requested and then the view is invalidated, so both measurement and drawing
        // see the new flag.
        requestLayout();
        invalidate();
    }
}
