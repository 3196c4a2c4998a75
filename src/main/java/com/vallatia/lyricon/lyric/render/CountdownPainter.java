/*
 * Renders, as one line of text, a countdown of the time left until the model's end, through the
 * LineRenderer callbacks. Positions arrive through seek and update, are stored in lastPosition,
 * and refresh turns them into leftMs and the formatted shownText, which draw paints vertically
 * centred and clipped to the view. wholeTrack mode shows '-mm:ss' rounded up to whole seconds and
 * logs progress; otherwise the text is 'mm:ss.d' rounded up to tenths and turns amber near the
 * end. Long.MIN_VALUE in lastPosition means no position yet and yields empty text, which makes
 * draw a no-op. step and freeze do no work, so the text changes only when a position is pushed in
 * or the layout is updated.
 */
package com.vallatia.lyricon.lyric.render;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.vallatia.lyricon.hyper.root.utils.HookLogger;
import com.vallatia.lyricon.lyric.render.model.LyricRenderModel;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class CountdownPainter implements LineRenderer {

    public static final Companion Companion = new Companion(null);
    private static final String TAG = "RemainCountdown";
    private static final long AMBER_THRESHOLD_MS = 1_500L;

    /**
     * The one paint used to measure and draw the text; applyFontSettings sets its size and
     * typeface.
     */
    private final TextPaint plainPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Read by format and by draw, so switching it changes the text at the next refresh but the
     * colour rule at the next draw.
     */
    private boolean wholeTrack;
    /**
     * Long.MIN_VALUE is the no-position sentinel that refresh maps to empty text; reset restores
     * it.
     */
    private long lastPosition = Long.MIN_VALUE;
    /**
     * Milliseconds left to the model end, clamped at zero by refresh; it drives the amber switch
     * in draw and isFinished.
     */
    private long leftMs;
    private String shownText = "";
    private boolean centerIfPossible = true;
    private boolean rightIfPossible;

    /**
     * Last 10 s bucket written to the log; -1 never equals a bucket from a non-negative duration,
     * so the first wholeTrack refresh after construction or reset always logs.
     */
    private long loggedBucket = -1L;

    public final TextPaint getPlainPaint() {
        return this.plainPaint;
    }

    public final boolean getWholeTrack() {
        return this.wholeTrack;
    }

    public final void setWholeTrack(boolean wholeTrack) {
        this.wholeTrack = wholeTrack;
    }

    @Override
    public void setCenterIfPossible(boolean centerIfPossible) {
        this.centerIfPossible = centerIfPossible;
    }

    @Override
    public boolean getCenterIfPossible() {
        return this.centerIfPossible;
    }

    @Override
    public void setRightIfPossible(boolean rightIfPossible) {
        this.rightIfPossible = rightIfPossible;
    }

    @Override
    public boolean getRightIfPossible() {
        return this.rightIfPossible;
    }

    @Override
    public long getLastPosition() {
        return this.lastPosition;
    }

    public final void applyFontSettings(float textSize, Typeface typeface, String fontFamily) {
        this.plainPaint.setTextSize(textSize);
        this.plainPaint.setTypeface(typeface);
    }

    @Override
    public void reset(LineRenderState state) {
        // Returns to the no-position state and clears loggedBucket so logging starts over, then
        // resets the shared render state.
        this.lastPosition = Long.MIN_VALUE;
        this.shownText = "";
        this.leftMs = 0L;
        this.loggedBucket = -1L;
        state.reset();
    }

    @Override
    public void syncFrom(LineRenderer other) {
        // Copies only the position, the text and the time left from another countdown; wholeTrack,
        // the alignment flags and loggedBucket stay this instance's own, and other renderer types
        // are ignored.
        if (other instanceof CountdownPainter) {
            CountdownPainter countdownPainter = (CountdownPainter) other;
            this.lastPosition = countdownPainter.getLastPosition();
            this.shownText = countdownPainter.shownText;
            this.leftMs = countdownPainter.leftMs;
        }
    }

    @Override
    public boolean step(long frameTime, LyricRenderModel model, LineRenderState state, int width) {
        // There is no frame-driven animation, so this reports false; the text changes only through
        // seek, update and updateLayout.
        return false;
    }

    @Override
    public void seek(LyricRenderModel model, LineRenderState state, long position, int width, int height) {
        // Unlike update, this recomputes even when the position equals the stored one.
        this.lastPosition = position;
        refresh(model, position);
    }

    @Override
    public void update(LyricRenderModel model, LineRenderState state, long position, int width, int height, float progress) {
        // Skipping an unchanged position avoids reformatting the string and re-checking the log
        // bucket on frames where the position has not moved.
        if (position != getLastPosition()) {
            this.lastPosition = position;
            refresh(model, position);
        }
    }

    @Override
    public void updateLayout(LyricRenderModel model, LineRenderState state, int width, int height) {
        // Recomputes at the stored position; if none has arrived yet, the sentinel clears the
        // text.
        state.reset();
        refresh(model, getLastPosition());
    }

    @Override
    public void draw(Canvas canvas, LyricRenderModel model, LineRenderState state, int width, int height) {
        float x;
        if (this.shownText.length() == 0) {
            return;
        }
        // In wholeTrack mode the colour is whatever the caller set on plainPaint. Otherwise it is
        // white, or amber once 1,500 ms or less remain.
        if (!this.wholeTrack) {
            this.plainPaint.setColor(this.leftMs <= AMBER_THRESHOLD_MS ? Color.parseColor("#FFC107") : Color.WHITE);
        }
        Paint.FontMetrics fontMetrics = this.plainPaint.getFontMetrics();
        // Centres the text box vertically: with height 40, ascent -20 and descent 5, the box is 25
        // tall, top is 7.5 and the baseline lands at 27.5.
        float top = (height - (fontMetrics.descent - fontMetrics.ascent)) / 2.0f;
        float ascentOffset = -fontMetrics.ascent;
        float textWidth = this.plainPaint.measureText(this.shownText);
        float baseline = top + ascentOffset;
        // Horizontal placement order is a right-aligned model first, then centring, then right,
        // else flush left; with width 300 and text width 100, x is 200 when right-aligned and 100
        // when centred.
        if (model.isAlignedRight()) {
            x = width - textWidth;
        } else if (getCenterIfPossible()) {
            x = (width - textWidth) / 2.0f;
        } else {
            x = getRightIfPossible() ? width - textWidth : 0.0f;
        }
        canvas.save();
        // The clip stops text wider than the view from drawing outside it, and save/restore limit
        // the clip to this call.
        canvas.clipRect(0.0f, 0.0f, width, height);
        canvas.drawText(this.shownText, x, baseline, this.plainPaint);
        canvas.restore();
    }

    @Override
    public boolean isStarted() {
        // Started means there is text to draw, that is, a real position has been applied.
        return this.shownText.length() > 0;
    }

    @Override
    public boolean isFinished() {
        // True when no time is left, and also before any refresh, because leftMs starts at 0.
        return this.leftMs <= 0;
    }

    @Override
    public boolean isAnimating() {
        return false;
    }

    @Override
    public void freeze(LyricRenderModel model, LineRenderState state, int width) {
    }

    private final void refresh(LyricRenderModel model, long now) {
        if (now == Long.MIN_VALUE) {
            this.shownText = "";
            this.leftMs = 0L;
            return;
        }
        // Past the end, the remainder clamps to 0 rather than going negative; with end 180,000 and
        // now 178,765 it is 1,235 ms.
        long duration = Math.max(0L, model.getEnd() - now);
        this.leftMs = duration;
        this.shownText = format(duration);
        if (wholeTrack) {
            // Log at most once per 10 second bucket.
            long bucket = duration / 10_000L;
            // Durations from 29,999 down to 20,000 ms all fall in bucket 2, so only the first
            // refresh in that range logs; seeking into another bucket logs again.
            if (bucket != this.loggedBucket) {
                this.loggedBucket = bucket;
                HookLogger logger = HookLogger.INSTANCE;
                StringBuilder sb = new StringBuilder();
                sb.append("left_ms=");
                sb.append(duration);
                sb.append(" pos=");
                sb.append(now);
                sb.append(" end=");
                sb.append(model.getEnd());
                sb.append(" text='");
                sb.append(this.shownText);
                sb.append('\'');
                logger.i(TAG, sb.toString());
            }
        }
    }

    private final String format(long leftMs) {
        if (this.wholeTrack) {
            // Rounds up to whole seconds: 61,001 ms gives (61,001 + 999) / 1000 = 62 s, shown as
            // '-01:02'. Minutes are not capped, so one hour left shows '-60:00'.
            long totalSeconds = (leftMs + 999) / 1000;
            long minutes = totalSeconds / 60;
            long seconds = totalSeconds % 60;
            return String.format("-%02d:%02d", minutes, seconds);
        }
        // Rounds up to tenths: 1,234 ms gives 13 tenths, which is 0 minutes, 1 second and 3
        // tenths, shown as '00:01.3'; 600 tenths make one minute.
        long totalDeciSec = (leftMs + 99) / 100;
        long minutes = totalDeciSec / 600L;
        long seconds = (totalDeciSec / 10) % 60L;
        long decimals = totalDeciSec % 10L;
        return String.format("%02d:%02d.%d", minutes, seconds, decimals);
    }

    @Override
    public void setPaletteOffset(int offset) {
        LineRenderer.super.setPaletteOffset(offset);
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
