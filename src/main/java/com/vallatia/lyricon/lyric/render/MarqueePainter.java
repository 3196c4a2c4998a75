/*
 * Draws a lyric line in one paint and, when it is wider than the view, scrolls it left in a loop
 * with a trailing copy. The timed methods (update, seek, step) run a small state machine of start
 * delay, rolling, gap delay after each loop and done, counting loops against maxLoops. step turns
 * cycleOffset into a negative scroll offset in LineRenderState, which draw then reads. A line that
 * fits is placed once, left, centered or right, and never scrolls. An optional gradient band can
 * replace the solid color.
 */
package com.vallatia.lyricon.lyric.render;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.vallatia.lyricon.lyric.render.model.LyricRenderModel;

import java.util.Arrays;

public final class MarqueePainter implements LineRenderer
{
    private boolean centerIfPossible;
    private int[] bandColors;
    private LinearGradient bandShader;
    private float bandWidth;
    /**
     * Hash of bandColors when bandShader was last built, used to notice a color change.
     */
    private int bandHash;
    private boolean rightIfPossible = false;
    private final TextPaint plainPaint;
    private float pacePxPerSec = 120.0f;
    /**
     * Pixels scrolled in the current loop, from 0 up to cycleLen; progress kept across freeze and
     * delays.
     */
    private float cycleOffset;
    /**
     * Distance of one loop: line width plus ghostGapPx, e.g. 500 + 70 = 570 px; stays 0 until
     * update, step, updateLayout or a restart computes it.
     */
    private float cycleLen;
    private boolean haltAtLastPass;
    /**
     * Long.MIN_VALUE means no position has been seen, so the first update cannot count as a
     * backwards jump.
     */
    private long lastPosition;
    private boolean rolling;
    private boolean inDelay;
    private long delayNanosLeft;
    private int loopsDone;
    private boolean done;
    private long gapAfterLoopMs;
    private long startDelayMs;
    private float ghostGapPx;
    /**
     * Negative means loop forever, because step only ends on loopsDone >= maxLoops when maxLoops
     * >= 0; zero makes a restart mark the line done at once.
     */
    private int maxLoops;

    public MarqueePainter() {
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        this.plainPaint = new TextPaint(1);
        this.gapAfterLoopMs = 800L;
        this.startDelayMs = 400L;
        this.ghostGapPx = 70.0f;
        this.maxLoops = -1;
        this.lastPosition = Long.MIN_VALUE;
        // Clamped band widths are at least 1, so -1 never matches and the first applyBand builds a
        // shader.
        this.bandWidth = -1.0f;
    }

    public final void applyFontSettings(final float textSize, final Typeface typeface, final String s) {
        this.plainPaint.setTextSize(textSize);
        this.plainPaint.setTypeface(typeface);
    }

    // Rebuilds the gradient shader only when its width or colors change.
    private final void applyBand(float bandWidth) {
        // With fewer than two colors the gradient is off and any leftover shader is cleared so the
        // solid color shows.
        if (this.bandColors == null) {
            if (this.plainPaint.getShader() != null) {
                this.plainPaint.setShader(null);
            }
            return;
        }
        // The negated test also catches NaN, so any width that is not above 1 becomes 1.
        if (!(bandWidth > 1.0f)) {
            bandWidth = 1.0f;
        }
        final int hashCode = Arrays.hashCode(this.bandColors);
        if (this.bandShader == null || this.bandWidth != bandWidth || this.bandHash != hashCode) {
            this.bandShader = new LinearGradient(0.0f, 0.0f, bandWidth, 0.0f, this.bandColors, null, Shader.TileMode.CLAMP);
            this.bandWidth = bandWidth;
            this.bandHash = hashCode;
        }
        this.plainPaint.setShader(this.bandShader);
        // Color -1 is opaque white in ARGB, so the paint's alpha does not dim the gradient.
        this.plainPaint.setColor(-1);
    }

    @Override
    public void draw(final Canvas canvas, final LyricRenderModel model, final LineRenderState state, final int width, final int height) {
        final float viewWidth = (float)width;
        final Paint.FontMetrics fontMetrics = this.plainPaint.getFontMetrics();
        // Centers the text box vertically: with height 100, ascent -40 and descent 10 the baseline
        // is (100 - 50) / 2 + 40 = 65.
        final float baselineY = (height - (fontMetrics.descent - fontMetrics.ascent)) / 2.0f - fontMetrics.ascent;
        canvas.save();
        // The outer save is popped by the final restore on each path, so nothing draws outside the
        // view.
        canvas.clipRect(0.0f, 0.0f, viewWidth, (float)height);
        // The band spans the text's own width, so the gradient stretches across the line rather
        // than the view.
        this.applyBand(model.getWidth());
        if (model.getWidth() <= viewWidth) {
            float offsetX;
            // Right alignment, from the model or the painter, wins over centering; with view 400
            // and text 300 the offset is 100 for right, 50 for center.
            if (!model.isAlignedRight() && !this.getRightIfPossible()) {
                if (this.getCenterIfPossible()) {
                    offsetX = (viewWidth - model.getWidth()) / 2.0f;
                }
                else {
                    offsetX = 0.0f;
                }
            }
            else {
                offsetX = viewWidth - model.getWidth();
            }
            canvas.save();
            canvas.translate(offsetX, 0.0f);
            canvas.drawText(model.getFullText(), 0.0f, baselineY, this.plainPaint);
            canvas.restore();
            canvas.restore();
            return;
        }
        float scrollX = state.getScrollOffset();
        if (model.isAlignedRight() || this.getRightIfPossible()) {
            // Right-aligned lines start with their end at the right edge: view 400, text 600 and
            // scroll offset -50 give scrollX -250.
            scrollX += viewWidth - model.getWidth();
        }
        canvas.save();
        canvas.translate(scrollX, 0.0f);
        canvas.drawText(model.getFullText(), 0.0f, baselineY, this.plainPaint);
        canvas.restore();
        // Trailing copy after the gap so the loop wraps seamlessly.
        final float ghostX = model.getWidth() + this.ghostGapPx + scrollX;
        // The copy is drawn only when it starts inside the view: text 600, gap 70 and scrollX -300
        // give ghostX 370, which is drawn in a 400 px view.
        if (ghostX < viewWidth) {
            canvas.save();
            canvas.translate(ghostX, 0.0f);
            canvas.drawText(model.getFullText(), 0.0f, baselineY, this.plainPaint);
            canvas.restore();
        }
        canvas.restore();
    }

    @Override
    public void freeze(final LyricRenderModel model, final LineRenderState state, final int width) {
        // Only pauses; cycleOffset, loopsDone and done are kept, so a later update can rearm the
        // start delay and carry on from the same offset.
        this.rolling = false;
        this.inDelay = false;
    }

    @Override
    public boolean getCenterIfPossible() {
        return this.centerIfPossible;
    }

    public final long getGapAfterLoopMs() {
        return this.gapAfterLoopMs;
    }

    public final float getGhostGapPx() {
        return this.ghostGapPx;
    }

    public final boolean getHaltAtLastPass() {
        return this.haltAtLastPass;
    }

    @Override
    public long getLastPosition() {
        return this.lastPosition;
    }

    public final int getMaxLoops() {
        return this.maxLoops;
    }

    public final float getPacePxPerSec() {
        return this.pacePxPerSec;
    }

    public final TextPaint getPlainPaint() {
        return this.plainPaint;
    }

    @Override
    public boolean getRightIfPossible() {
        return this.rightIfPossible;
    }

    public final long getStartDelayMs() {
        return this.startDelayMs;
    }

    @Override
    public boolean isAnimating() {
        return this.rolling || this.inDelay;
    }

    @Override
    public boolean isFinished() {
        return this.done;
    }

    @Override
    public boolean isStarted() {
        // A paused marquee that has already moved still counts as started.
        return this.rolling || this.inDelay || this.cycleOffset > 0.0f;
    }

    public final void kickstart() {
        this.resetState();
        // Without a loop length there is nothing to scroll, so the painter stays idle after the
        // reset.
        if (this.cycleLen <= 0.0f) {
            return;
        }
        if (this.startDelayMs > 0L) {
            this.armDelay(this.startDelayMs);
        }
        else {
            this.rolling = true;
            this.inDelay = false;
        }
    }

    @Override
    public void reset(final LineRenderState state) {
        this.resetState();
        // Forgetting the position stops the next update from being read as a backwards jump.
        this.lastPosition = Long.MIN_VALUE;
        state.reset();
    }

    @Override
    public void seek(final LyricRenderModel model, final LineRenderState state, final long lastPosition, final int width, final int height) {
        this.lastPosition = lastPosition;
        // A line that fits is final at offset 0; otherwise the cycle restarts from the beginning,
        // and the seek position is only recorded.
        if (model.getWidth() <= width) {
            state.setScrollOffset(0.0f);
            state.setScrollFinished(true);
            this.markDone();
            return;
        }
        this.restartCycle(model, state);
    }

    @Override
    public void setCenterIfPossible(final boolean centerIfPossible) {
        this.centerIfPossible = centerIfPossible;
    }

    public final void setBandColors(final int[] colors) {
        int[] bandColors;
        // Two or more colors are copied so later changes to the caller's array do not reach the
        // painter; fewer disable the band.
        if (colors.length >= 2) {
            bandColors = Arrays.copyOf(colors, colors.length);
        }
        else {
            bandColors = null;
        }
        this.bandColors = bandColors;
        // Dropping the cached shader and width forces applyBand to rebuild on the next draw.
        this.bandShader = null;
        this.bandWidth = -1.0f;
        if (bandColors == null) {
            this.plainPaint.setShader((Shader)null);
        }
    }

    public final void setColor(final int color) {
        this.plainPaint.setColor(color);
    }

    public final void setGapAfterLoopMs(final long gapAfterLoopMs) {
        this.gapAfterLoopMs = gapAfterLoopMs;
    }

    public final void setGhostGapPx(final float ghostGapPx) {
        this.ghostGapPx = ghostGapPx;
    }

    public final void setHaltAtLastPass(final boolean haltAtLastPass) {
        this.haltAtLastPass = haltAtLastPass;
    }

    public final void setMaxLoops(final int maxLoops) {
        this.maxLoops = maxLoops;
    }

    public final void setPacePxPerSec(final float pacePxPerSec) {
        this.pacePxPerSec = pacePxPerSec;
    }

    @Override
    public void setPaletteOffset(final int offset) {
        LineRenderer.super.setPaletteOffset(offset);
    }

    @Override
    public void setRightIfPossible(final boolean rightIfPossible) {
        this.rightIfPossible = rightIfPossible;
    }

    public final void setStartDelayMs(final long startDelayMs) {
        this.startDelayMs = startDelayMs;
    }

    @Override
    public boolean step(final long deltaNanos, final LyricRenderModel model, final LineRenderState state, final int width) {
        // Recomputed each frame so width or ghost-gap changes take effect at once.
        this.cycleLen = model.getWidth() + this.ghostGapPx;
        if (this.done) {
            return false;
        }
        if (model.getWidth() <= width) {
            state.setScrollOffset(0.0f);
            state.setScrollFinished(true);
            this.markDone();
            return false;
        }
        if (this.inDelay) {
            // Negative frame deltas are treated as zero, so time never runs backwards.
            this.delayNanosLeft -= Math.max(0L, deltaNanos);
            if (this.delayNanosLeft <= 0L) {
                this.inDelay = false;
                this.rolling = true;
            }
            return false;
        }
        if (!this.rolling) {
            return false;
        }
        // A 16,666,667 ns frame at 120 px/s advances about 2 px.
        this.cycleOffset += Math.max(0L, deltaNanos) / 1.0E9f * this.pacePxPerSec;
        // With maxLoops 3 and loopsDone 2 the running loop is the last; this is never true when
        // maxLoops is 0 or negative.
        final boolean lastPass = this.maxLoops > 0 && this.loopsDone + 1 >= this.maxLoops;
        if (this.haltAtLastPass && lastPass) {
            // Stop with the line's end aligned to the view's right edge.
            final float stopOffset = model.getWidth() - width;
            if (this.cycleOffset >= stopOffset) {
                this.cycleOffset = stopOffset;
                state.setScrollOffset(-stopOffset);
                state.setScrollFinished(true);
                this.markDone();
                return true;
            }
        }
        if (this.cycleOffset >= this.cycleLen) {
            // The overshoot past one loop is carried into cycleOffset for the next loop.
            this.cycleOffset -= this.cycleLen;
            // Counting the finished loop first means maxLoops 1 ends after one full pass.
            if (++this.loopsDone >= this.maxLoops && this.maxLoops >= 0) {
                state.setScrollOffset(0.0f);
                state.setScrollFinished(true);
                this.markDone();
            }
            else {
                this.armDelay(this.gapAfterLoopMs);
                state.setScrollOffset(0.0f);
                state.setScrollFinished(false);
            }
            return true;
        }
        state.setScrollOffset(-this.cycleOffset);
        state.setScrollFinished(false);
        return true;
    }

    @Override
    public void syncFrom(final LineRenderer lineRenderer) {
        // Copies scroll progress, loop count, done and delay state and the timing settings;
        // sources of another type are ignored.
        if (lineRenderer instanceof MarqueePainter) {
            final MarqueePainter marqueePainter = (MarqueePainter)lineRenderer;
            this.cycleOffset = marqueePainter.cycleOffset;
            this.cycleLen = marqueePainter.cycleLen;
            this.lastPosition = marqueePainter.getLastPosition();
            this.rolling = marqueePainter.rolling;
            this.inDelay = marqueePainter.inDelay;
            this.delayNanosLeft = marqueePainter.delayNanosLeft;
            this.loopsDone = marqueePainter.loopsDone;
            this.done = marqueePainter.done;
            this.pacePxPerSec = marqueePainter.pacePxPerSec;
            this.haltAtLastPass = marqueePainter.haltAtLastPass;
            this.startDelayMs = marqueePainter.startDelayMs;
            this.ghostGapPx = marqueePainter.ghostGapPx;
            this.maxLoops = marqueePainter.maxLoops;
        }
    }

    @Override
    public void update(final LyricRenderModel model, final LineRenderState state, final long position, final int width, final int height, final float playSpeed) {
        // A backwards jump restarts the marquee.
        if (this.getLastPosition() != Long.MIN_VALUE && position < this.getLastPosition()) {
            this.restartCycle(model, state);
        }
        this.lastPosition = position;
        this.cycleLen = model.getWidth() + this.ghostGapPx;
        // Auto-start only runs for overflowing lines and does not revive a done marquee.
        if (model.getWidth() > width) {
            this.autoStartIfIdle();
        }
    }

    @Override
    public void updateLayout(final LyricRenderModel model, final LineRenderState state, final int width, final int height) {
        // The state offset drops to 0 until the next step writes it again from cycleOffset, which
        // is kept.
        this.cycleLen = model.getWidth() + this.ghostGapPx;
        state.reset();
    }

    /**
     * Starts like restartCycle but keeps cycleOffset and loopsDone, so frozen progress resumes.
     */
    private final void autoStartIfIdle() {
        if (this.done || this.rolling || this.inDelay) {
            return;
        }
        if (this.startDelayMs > 0L) {
            this.armDelay(this.startDelayMs);
        }
        else {
            this.rolling = true;
            this.inDelay = false;
        }
    }

    // The delay is given in milliseconds and counted down in nanoseconds.
    private final void armDelay(final long delayMs) {
        // A non-positive delay starts rolling at once; e.g. 400 ms arms 400,000,000 ns.
        if (delayMs <= 0L) {
            this.rolling = true;
            this.inDelay = false;
        }
        else {
            this.delayNanosLeft = delayMs * 1000000L;
            this.inDelay = true;
            this.rolling = false;
        }
    }

    /**
     * done stays set until resetState runs through kickstart, reset or restartCycle.
     */
    private final void markDone() {
        this.done = true;
        this.rolling = false;
        this.inDelay = false;
    }

    private final void restartCycle(final LyricRenderModel model, final LineRenderState state) {
        // Progress and done are cleared before the loop length is recomputed, so the checks below
        // see fresh state.
        this.resetState();
        this.cycleLen = model.getWidth() + this.ghostGapPx;
        state.reset();
        if (this.cycleLen <= 0.0f) {
            return;
        }
        // maxLoops 0 means no scrolling at all; the line is marked done at offset 0.
        if (this.maxLoops == 0) {
            this.markDone();
            return;
        }
        if (this.startDelayMs > 0L) {
            this.armDelay(this.startDelayMs);
        }
        else {
            this.rolling = true;
            this.inDelay = false;
        }
    }

    private final void resetState() {
        this.cycleOffset = 0.0f;
        this.rolling = false;
        this.inDelay = false;
        this.delayNanosLeft = 0L;
        this.loopsDone = 0;
        this.done = false;
    }
}
