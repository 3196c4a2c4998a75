package com.vallatia.lyricon.lyric.render;

import android.graphics.Canvas;

import com.vallatia.lyricon.lyric.render.model.LyricRenderModel;

/**
 * One way of drawing a lyric line (progressive, line timeline, marquee, countdown). LyricLineView
 * picks one per line and drives it: update/seek with the playback position, step once per frame,
 * updateLayout on a new size, draw into the view's canvas. Scroll state lives in the
 * LineRenderState the view passes in.
 */
public interface LineRenderer {
    boolean getCenterIfPossible();

    void setCenterIfPossible(boolean centerIfPossible);

    boolean getRightIfPossible();

    void setRightIfPossible(boolean rightIfPossible);

    /** The last position given through update or seek; Long.MIN_VALUE before any. */
    long getLastPosition();

    /** Back to the start of the line; clears the scroll state too. */
    void reset(LineRenderState state);

    /** Takes over the running state of another renderer of the same kind; other kinds are ignored. */
    void syncFrom(LineRenderer other);

    /** Advances the animation by deltaNanos; true when something to draw changed. */
    boolean step(long deltaNanos, LyricRenderModel model, LineRenderState state, int width);

    void seek(LyricRenderModel model, LineRenderState state, long position, int width, int height);

    void update(LyricRenderModel model, LineRenderState state, long position, int width, int height, float playSpeed);

    void updateLayout(LyricRenderModel model, LineRenderState state, int width, int height);

    void draw(Canvas canvas, LyricRenderModel model, LineRenderState state, int width, int height);

    boolean isStarted();

    boolean isFinished();

    /** True while frames should keep coming. */
    boolean isAnimating();

    /** Playback paused: hold the current progress. */
    void freeze(LyricRenderModel model, LineRenderState state, int width);

    /** Rotation of a rainbow palette; renderers without a palette ignore it. */
    default void setPaletteOffset(int offset) {
    }

    default int getPaletteOffset() {
        return 0;
    }
}
