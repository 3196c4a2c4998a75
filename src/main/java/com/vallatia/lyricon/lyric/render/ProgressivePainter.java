/*
 * Paints a lyric line whose highlight grows with playback. tracker turns positions and frame
 * deltas into a highlighted width, follower maps that width to a scroll offset stored in
 * LineRenderState, and painter draws the line with dim and lit paints, an optional wave lift and
 * an optional emphasis glow. update and seek feed positions, step advances the animation each
 * frame, and each of them ends in refreshScroll; draw only reads the resulting state.
 */
package com.vallatia.lyricon.lyric.render;

import android.graphics.Canvas;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.vallatia.lyricon.lyric.render.anim.WordProgressController;
import com.vallatia.lyricon.lyric.render.draw.LyricCanvasPainter;
import com.vallatia.lyricon.lyric.render.model.LyricRenderModel;

import kotlin.collections.CollectionsKt;

public final class ProgressivePainter implements LineRenderer {
    private boolean waveOn = true;
    private boolean fadeIn = true;
    /**
     * Used for the text not yet reached; draw also passes it as the unlit paint, and its text size
     * drives metrics, lift and glow binding.
     */
    private final TextPaint dimPaint;
    private final TextPaint litPaint;
    private final WordProgressController tracker;
    private final ScrollStepper follower;
    private final LyricCanvasPainter painter;
    private final EmphasisGlow emphasisGlow;
    /**
     * Model the glow was last bound to, compared by reference to detect a new line.
     */
    private LyricRenderModel emphasisBoundModel;
    private boolean emphasisOn;
    /**
     * Sanitized speed saved by update and reused by step between updates.
     */
    private float playSpeed;
    private boolean centerIfPossible;
    private boolean rightIfPossible;
    private boolean marqueeOnly;

    public ProgressivePainter() {
        this.dimPaint = new TextPaint(1);
        this.litPaint = new TextPaint(1);
        this.tracker = new WordProgressController();
        this.follower = new ScrollStepper();
        this.painter = new LyricCanvasPainter();
        this.emphasisGlow = new EmphasisGlow();
        this.playSpeed = 1.0f;
    }

    public final float liftReserve(final LyricRenderModel model) {
        float liftReserve;
        // Space above the text is reserved only when waves are drawn, which never happens in
        // marquee-only mode.
        if (this.waveOn && !this.marqueeOnly) {
            liftReserve = this.painter.liftReserve(model, this.dimPaint.getTextSize());
        }
        else {
            liftReserve = 0.0f;
        }
        return liftReserve;
    }

    public final boolean getWaveOn() {
        return this.waveOn;
    }

    public final void setWaveOn(final boolean waveOn) {
        this.waveOn = waveOn;
    }

    public final boolean getFadeIn() {
        return this.fadeIn;
    }

    public final void setFadeIn(final boolean fadeIn) {
        this.fadeIn = fadeIn;
    }

    public final boolean getSustainAwareProgress() {
        return this.tracker.getSustainAware();
    }

    public final void setSustainAwareProgress(final boolean sustainAware) {
        this.tracker.setSustainAware(sustainAware);
    }

    public final boolean getEmphasisOn() {
        return this.emphasisOn;
    }

    public final void setEmphasisOn(final boolean emphasisOn) {
        this.emphasisOn = emphasisOn;
    }

    public final boolean getMarqueeOnly() {
        return this.marqueeOnly;
    }

    public final void setMarqueeOnly(final boolean marqueeOnly) {
        this.marqueeOnly = marqueeOnly;
    }

    public final TextPaint getDimPaint() {
        return this.dimPaint;
    }

    public final TextPaint getLitPaint() {
        return this.litPaint;
    }

    public final void applyFontSettings(final float textSize, final Typeface typeface, final String s) {
        this.dimPaint.setTextSize(textSize);
        this.litPaint.setTextSize(textSize);
        this.dimPaint.setTypeface(typeface);
        this.litPaint.setTypeface(typeface);
        // Metrics come from dimPaint after a font change, so the painter measures with the new
        // size and typeface.
        this.painter.syncMetrics(this.dimPaint);
    }

    public final float currentWidth() {
        return this.tracker.getAnimator().getCurrentWidth();
    }

    public final void setColors(final int[] dimColors, final int[] litColors) {
        // The first color of each array becomes the solid paint color; an empty array leaves that
        // paint unchanged.
        if (dimColors.length != 0) {
            this.dimPaint.setColor(dimColors[0]);
        }
        if (litColors.length != 0) {
            this.litPaint.setColor(litColors[0]);
        }
        this.painter.applyColors(dimColors, litColors);
    }

    @Override
    public void draw(final Canvas canvas, final LyricRenderModel lyricRenderModel, final LineRenderState lineRenderState, final int visibleWidth, final int visibleHeight) {
        final LyricCanvasPainter painter = this.painter;
        final float scrollOffset = lineRenderState.getScrollOffset();
        boolean scrollable;
        // Scrolling applies only when the line is wider than the visible width.
        if (lyricRenderModel.getWidth() > visibleWidth) {
            scrollable = true;
        }
        else {
            scrollable = false;
        }
        final float currentWidth = this.tracker.getAnimator().getCurrentWidth();
        final boolean fadeIn = this.fadeIn;
        final boolean marqueeOnly = this.marqueeOnly;
        final boolean waveOn = this.waveOn;
        final boolean centered = this.getCenterIfPossible();
        final boolean rightAligned = this.getRightIfPossible();
        final TextPaint dimPaint = this.dimPaint;
        final TextPaint litPaint = this.litPaint;
        final TextPaint unlitPaint = dimPaint;
        EmphasisGlow glow;
        // The glow is passed only while emphasis is on; null draws without it.
        if (this.emphasisOn) {
            glow = this.emphasisGlow;
        }
        else {
            glow = null;
        }
        painter.render(canvas, lyricRenderModel, visibleWidth, visibleHeight, scrollOffset, scrollable, currentWidth, fadeIn, marqueeOnly, waveOn, centered, rightAligned, dimPaint, litPaint, unlitPaint, CollectionsKt.emptyList(), glow);
    }

    @Override
    public void freeze(final LyricRenderModel model, final LineRenderState state, final int width) {
        // Stops the tracker first so the scroll offset is computed from the frozen width.
        this.tracker.freeze();
        this.refreshScroll(model, state, width);
    }

    @Override
    public boolean getCenterIfPossible() {
        return this.centerIfPossible;
    }

    @Override
    public long getLastPosition() {
        return this.tracker.getLastPosition();
    }

    @Override
    public boolean getRightIfPossible() {
        return this.rightIfPossible;
    }

    @Override
    public boolean isAnimating() {
        return this.tracker.getAnimator().isAnimating();
    }

    @Override
    public boolean isFinished() {
        return this.tracker.getAnimator().getHasFinished();
    }

    @Override
    public boolean isStarted() {
        return this.tracker.getAnimator().getHasStarted();
    }

    public final void jumpToFull(final LyricRenderModel model, final LineRenderState state, final int width) {
        // Highlights the whole line and scrolls to match.
        this.tracker.getAnimator().jumpTo(model.getWidth());
        this.refreshScroll(model, state, width);
    }

    @Override
    public void reset(final LineRenderState state) {
        this.tracker.reset();
        state.reset();
        this.painter.dropGradientCache();
    }

    @Override
    public void seek(final LyricRenderModel model, final LineRenderState state, final long position, final int width, final int height) {
        // The tracker moves first so the emphasis glow and scroll use the new position and width.
        this.tracker.seek(position, model);
        this.updateEmphasis(model, position);
        this.refreshScroll(model, state, width);
    }

    @Override
    public void setCenterIfPossible(final boolean centerIfPossible) {
        this.centerIfPossible = centerIfPossible;
    }

    @Override
    public void setPaletteOffset(final int offset) {
        this.painter.setPaletteOffset(offset);
    }

    @Override
    public void setRightIfPossible(final boolean rightIfPossible) {
        this.rightIfPossible = rightIfPossible;
    }

    @Override
    public boolean step(final long deltaNanos, final LyricRenderModel model, final LineRenderState state, final int width) {
        // Scroll is recomputed only when the tracker reports that it advanced.
        if (this.tracker.step(deltaNanos, this.playSpeed, model)) {
            this.refreshScroll(model, state, width);
            return true;
        }
        return false;
    }

    @Override
    public void syncFrom(final LineRenderer lineRenderer) {
        if (lineRenderer instanceof ProgressivePainter) {
            // Copies the tracker's progress and the wave and fade flags from another progressive
            // painter; other sources are ignored.
            this.tracker.syncFrom(((ProgressivePainter)lineRenderer).tracker);
            this.waveOn = ((ProgressivePainter)lineRenderer).waveOn;
            this.fadeIn = ((ProgressivePainter)lineRenderer).fadeIn;
        }
    }

    @Override
    public void update(final LyricRenderModel model, final LineRenderState state, final long position, final int width, final int height, final float playSpeed) {
        // Non-finite or non-positive speeds fall back to 1x.
        this.playSpeed = (Math.abs(playSpeed) <= Float.MAX_VALUE && playSpeed > 0.0f) ? playSpeed : 1.0f;
        this.tracker.update(position, this.playSpeed, model);
        this.updateEmphasis(model, position);
        this.refreshScroll(model, state, width);
    }

    @Override
    public void updateLayout(final LyricRenderModel model, final LineRenderState state, final int width, final int height) {
        this.painter.syncMetrics(this.dimPaint);
        // A finished line is jumped to its new full width after a layout change so it stays fully
        // lit; lines with no duration are left alone.
        if (this.tracker.getAnimator().getHasFinished() && model.getEnd() > model.getBegin()) {
            this.tracker.getAnimator().jumpTo(model.getWidth());
        }
        this.refreshScroll(model, state, width);
    }

    private final void refreshScroll(final LyricRenderModel model, final LineRenderState state, final int width) {
        state.setScrollOffset(this.follower.compute(this.tracker.getAnimator().getCurrentWidth(), model.getWidth(), (float)width, this.tracker.getAnimator().getHasFinished(), state.isScrollFinished()));
        // Once the tracker has finished, the scroll is marked complete and stays so until state is
        // reset.
        if (this.tracker.getAnimator().getHasFinished()) {
            state.setScrollFinished(true);
        }
    }

    // Rebinds the glow when the model changes, then advances it to the position.
    private final void updateEmphasis(final LyricRenderModel emphasisBoundModel, final long position) {
        // While emphasis is off no binding happens, so the bound model may be older than the
        // current one.
        if (!this.emphasisOn) {
            return;
        }
        if (this.emphasisBoundModel != emphasisBoundModel) {
            this.emphasisGlow.bind(emphasisBoundModel, this.dimPaint.getTextSize());
            this.emphasisBoundModel = emphasisBoundModel;
        }
        this.emphasisGlow.update(position);
    }
}
