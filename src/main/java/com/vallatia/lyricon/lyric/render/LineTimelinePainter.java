/*
 * Maps a per-line clock to a lit width and a scroll offset. update and seek set the clock from the
 * playback position, and step advances it by frame time times play speed while running. recompute
 * turns the clock into currentWidth, sets started and finished, and writes the ScrollStepper
 * offset into the shared LineRenderState. draw hands that width to LyricCanvasPainter. Until
 * update or seek has given a position, the line stays unlit whatever the clock says.
 */
package com.vallatia.lyricon.lyric.render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.vallatia.lyricon.lyric.render.draw.LyricCanvasPainter;
import com.vallatia.lyricon.lyric.render.model.LyricRenderModel;

import kotlin.collections.CollectionsKt;

/**
 * Lit progress for a line timed only as a whole (a line timeline): the lit width grows linearly
 * from the line's begin to its end over the line's full width, whatever word timing it holds.
 * Drawn through LyricCanvasPainter like ProgressivePainter, without wave or emphasis; the scroll
 * follows the lit width through ScrollStepper.
 */
public final class LineTimelinePainter implements LineRenderer {
    private final TextPaint dimPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint litPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Turns the lit width and the view width into the scroll offset that recompute stores in the
     * state.
     */
    private final ScrollStepper follower = new ScrollStepper();
    private final LyricCanvasPainter painter = new LyricCanvasPainter();
    private boolean centerIfPossible;
    private boolean rightIfPossible;
    private long lastPosition = Long.MIN_VALUE;
    /** The line's own clock in ms: set by update and seek, advanced by step while running. */
    private double clockMs;
    /**
     * Set only by update; cleared by freeze and reset. seek leaves it as it is, so a seek while
     * paused stays paused.
     */
    private boolean running;
    /**
     * Read by step; update replaces invalid speeds before storing them here.
     */
    private float playSpeed = 1.0f;
    /**
     * Lit width in line-local px, from 0 up to the model's width.
     */
    private float currentWidth;
    private boolean started;
    private boolean finished;

    public final TextPaint getDimPaint() {
        return this.dimPaint;
    }

    public final TextPaint getLitPaint() {
        return this.litPaint;
    }

    /**
     * The variation settings are applied after the typeface is set, and the painter's metrics are
     * refreshed from the dim paint, whose size matches the lit paint.
     */
    public final void applyFontSettings(final float textSize, final Typeface typeface, final String fontVariationSettings) {
        this.dimPaint.setTextSize(textSize);
        this.litPaint.setTextSize(textSize);
        this.dimPaint.setFontVariationSettings(null);
        this.litPaint.setFontVariationSettings(null);
        this.dimPaint.setTypeface(typeface);
        this.litPaint.setTypeface(typeface);
        this.dimPaint.setFontVariationSettings(fontVariationSettings);
        this.litPaint.setFontVariationSettings(fontVariationSettings);
        this.painter.syncMetrics(this.dimPaint);
    }

    /** The first colour of each palette is the plain colour; more colours make a rainbow. */
    public final void setColors(final int[] dimColors, final int[] litColors) {
        // An empty palette leaves that paint's colour as it was; the painter still receives both
        // arrays.
        if (dimColors.length != 0) {
            this.dimPaint.setColor(dimColors[0]);
        }
        if (litColors.length != 0) {
            this.litPaint.setColor(litColors[0]);
        }
        this.painter.applyColors(dimColors, litColors);
    }

    public final float currentWidth() {
        return this.currentWidth;
    }

    @Override
    public boolean getCenterIfPossible() {
        return this.centerIfPossible;
    }

    @Override
    public void setCenterIfPossible(final boolean centerIfPossible) {
        this.centerIfPossible = centerIfPossible;
    }

    @Override
    public boolean getRightIfPossible() {
        return this.rightIfPossible;
    }

    @Override
    public void setRightIfPossible(final boolean rightIfPossible) {
        this.rightIfPossible = rightIfPossible;
    }

    @Override
    public long getLastPosition() {
        return this.lastPosition;
    }

    @Override
    public void setPaletteOffset(final int offset) {
        this.painter.setPaletteOffset(offset);
    }

    @Override
    public int getPaletteOffset() {
        return this.painter.getPaletteOffset();
    }

    @Override
    public void reset(final LineRenderState state) {
        this.lastPosition = Long.MIN_VALUE;
        this.clockMs = 0.0;
        this.running = false;
        this.currentWidth = 0.0f;
        this.started = false;
        this.finished = false;
        state.reset();
        this.painter.dropGradientCache();
    }

    @Override
    public void syncFrom(final LineRenderer other) {
        // Only timing and progress are copied; alignment flags and the painter's palette offset
        // stay this renderer's own.
        if (other instanceof LineTimelinePainter) {
            final LineTimelinePainter o = (LineTimelinePainter) other;
            this.lastPosition = o.lastPosition;
            this.clockMs = o.clockMs;
            this.running = o.running;
            this.playSpeed = o.playSpeed;
            this.currentWidth = o.currentWidth;
            this.started = o.started;
            this.finished = o.finished;
        }
    }

    @Override
    public boolean step(final long deltaNanos, final LyricRenderModel model, final LineRenderState state, final int width) {
        // Returning false while paused, finished, or given no time lets the view stop asking for
        // frames.
        if (!this.running || this.finished || deltaNanos <= 0L) {
            return false;
        }
        // For example, a 16 ms frame at 1.5x moves the clock 24 ms.
        this.clockMs += deltaNanos / 1_000_000.0 * this.playSpeed;
        final float before = this.currentWidth;
        this.recompute(model, state, width);
        // Before the line's begin the width stays 0, so this returns false even while the clock
        // runs.
        return this.currentWidth != before;
    }

    @Override
    public void seek(final LyricRenderModel model, final LineRenderState state, final long position, final int width, final int height) {
        this.lastPosition = position;
        // Unlike update, this keeps running and playSpeed, so a paused line shows the new point
        // without moving on.
        this.clockMs = position;
        this.recompute(model, state, width);
    }

    @Override
    public void update(final LyricRenderModel model, final LineRenderState state, final long position, final int width, final int height, final float playSpeed) {
        // Non-finite or non-positive speeds fall back to 1x.
        this.playSpeed = (Math.abs(playSpeed) <= Float.MAX_VALUE && playSpeed > 0.0f) ? playSpeed : 1.0f;
        this.lastPosition = position;
        this.clockMs = position;
        this.running = true;
        this.recompute(model, state, width);
    }

    @Override
    public void updateLayout(final LyricRenderModel model, final LineRenderState state, final int width, final int height) {
        this.painter.syncMetrics(this.dimPaint);
        // A new view width changes the scroll offset even when the lit width is unchanged.
        this.recompute(model, state, width);
    }

    @Override
    public void draw(final Canvas canvas, final LyricRenderModel model, final LineRenderState state, final int width, final int height) {
        // The line is treated as overflowing when the model is wider than the view. An empty word
        // list and no glow mean the painter draws a plain sweep with no per-word effects.
        this.painter.render(canvas, model, width, height, state.getScrollOffset(), model.getWidth() > width,
                this.currentWidth, false, false, false, this.centerIfPossible, this.rightIfPossible,
                this.dimPaint, this.litPaint, this.dimPaint, CollectionsKt.emptyList(), null);
    }

    @Override
    public boolean isStarted() {
        return this.started;
    }

    @Override
    public boolean isFinished() {
        return this.finished;
    }

    @Override
    public boolean isAnimating() {
        return this.running && !this.finished;
    }

    @Override
    public void freeze(final LyricRenderModel model, final LineRenderState state, final int width) {
        // The clock is kept, and recompute refreshes width and scroll at the frozen point.
        this.running = false;
        this.recompute(model, state, width);
    }

    /** Lit width from the clock: 0 before the begin, the full width from the end on. */
    private void recompute(final LyricRenderModel model, final LineRenderState state, final int width) {
        // Before any position the lit width is 0, but the scroll offset below is still computed.
        if (this.lastPosition == Long.MIN_VALUE) {
            this.currentWidth = 0.0f;
            this.started = false;
            this.finished = false;
        } else {
            final long begin = model.getBegin();
            final long end = model.getEnd();
            // finished is tested first, so a line with end <= begin is fully lit once the clock
            // reaches end.
            this.started = this.clockMs >= begin;
            this.finished = this.clockMs >= end;
            if (this.finished) {
                this.currentWidth = model.getWidth();
            } else if (!this.started || end <= begin) {
                this.currentWidth = 0.0f;
            } else {
                // For example, begin 1000, end 3000, clock 2000 and width 300 give (1000 / 2000) ×
                // 300 = 150 px.
                this.currentWidth = (float) ((this.clockMs - begin) / (end - begin)) * model.getWidth();
            }
        }
        state.setScrollOffset(this.follower.compute(this.currentWidth, model.getWidth(), (float) width, this.finished, state.isScrollFinished()));
        if (this.finished) {
            // recompute only sets this flag and never clears it; reset clears the state through
            // state.reset().
            state.setScrollFinished(true);
        }
    }
}
