/*
 * Draws the island background as three layers inside one rounded clip path: the blur drawable,
 * then an optional picture scaled to cover the bounds and centred, then the overlay. Changes to
 * the corner radius or the bounds both rebuild the clip, and bounds are also passed on to the blur
 * and overlay drawables. After release only the overlay is drawn. The blur drawable's invalidate
 * and schedule requests reach this drawable's own callback through a proxy that holds it weakly.
 */
package com.vallatia.lyricon.hyper.root.island.effects.blur;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * The island background that NativeBlurRenderer sets on the state view: the platform blur drawable
 * (the blurred content behind the window), then the optional picture (centre-cropped) and the
 * tint overlay, all clipped to the island's rounded outline.
 */
public final class ClippedBlurDrawable extends Drawable {
    private Drawable blur;
    private final GradientDrawable overlay;
    private Bitmap picture;
    private final Paint picturePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Path clip = new Path();
    private float cornerRadius;
    /**
     * The proxy holds this drawable through a WeakReference, so the blur drawable's callback does
     * not keep it reachable.
     */
    private final WeakViewDrawableCallbackProxy blurCallback = new WeakViewDrawableCallbackProxy(this);

    public ClippedBlurDrawable(Drawable blur, GradientDrawable overlay, Bitmap picture) {
        this.blur = blur;
        this.overlay = overlay;
        this.picture = picture;
        if (blur != null) blur.setCallback(blurCallback);
    }

    public void setCornerRadius(float radius) {
        cornerRadius = radius;
        if (overlay != null) overlay.setCornerRadius(radius);
        // This uses the current bounds. Before any bounds are set they are empty, and the clip
        // radius becomes 0.
        updateClip(getBounds());
        invalidateSelf();
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    /** Drops the blur drawable and the picture; the drawable then draws only its overlay. */
    public void release() {
        if (blur != null) blur.setCallback(null);
        blur = null;
        picture = null;
        invalidateSelf();
    }

    public boolean isReleased() {
        return blur == null && picture == null;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        if (blur != null) blur.setBounds(bounds);
        if (overlay != null) overlay.setBounds(bounds);
        updateClip(bounds);
    }

    private void updateClip(Rect bounds) {
        clip.reset();
        // The radius is capped at half the shorter side: bounds of 200x80 with cornerRadius 60
        // give r = 40, which makes a full pill shape.
        float r = Math.min(cornerRadius, Math.min(bounds.width(), bounds.height()) / 2f);
        clip.addRoundRect(new RectF(bounds), r, r, Path.Direction.CW);
    }

    @Override
    public void draw(Canvas canvas) {
        // Saving here and restoring to this count keeps the clip from affecting whatever the
        // canvas draws afterwards.
        int save = canvas.save();
        canvas.clipPath(clip);
        if (blur != null) blur.draw(canvas);
        Bitmap pic = picture;
        // A recycled bitmap is skipped, because drawing it would throw.
        if (pic != null && !pic.isRecycled()) {
            Rect b = getBounds();
            // This is cover scaling: bounds of 200x100 and a 100x100 picture give scale 2, a
            // 200x200 image shifted up 50 px, so its top and bottom 50 px fall outside the bounds.
            float scale = Math.max(b.width() / (float) pic.getWidth(), b.height() / (float) pic.getHeight());
            Matrix m = new Matrix();
            m.setScale(scale, scale);
            m.postTranslate(b.left + (b.width() - pic.getWidth() * scale) / 2f, b.top + (b.height() - pic.getHeight() * scale) / 2f);
            // The shader is rebuilt on each draw so that its matrix follows the current bounds and
            // picture.
            BitmapShader shader = new BitmapShader(pic, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            shader.setLocalMatrix(m);
            picturePaint.setShader(shader);
            canvas.drawRect(b, picturePaint);
        }
        if (overlay != null) overlay.draw(canvas);
        canvas.restoreToCount(save);
    }

    @Override
    public void setAlpha(int alpha) {
        if (blur != null) blur.setAlpha(alpha);
        if (overlay != null) overlay.setAlpha(alpha);
        picturePaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // Only the picture takes the colour filter; the blur and overlay drawables are drawn
        // unfiltered.
        picturePaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // The result is always reported as translucent, because the clipped corners leave
        // transparent pixels.
        return PixelFormat.TRANSLUCENT;
    }

    /** Passes the blur drawable's invalidations on to whoever holds this drawable. */
    private static final class WeakViewDrawableCallbackProxy implements Callback {
        private final java.lang.ref.WeakReference<ClippedBlurDrawable> owner;

        WeakViewDrawableCallbackProxy(ClippedBlurDrawable owner) {
            this.owner = new java.lang.ref.WeakReference<>(owner);
        }

        @Override
        public void invalidateDrawable(Drawable who) {
            ClippedBlurDrawable o = owner.get();
            if (o != null) o.invalidateSelf();
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
            ClippedBlurDrawable o = owner.get();
            if (o != null) o.scheduleSelf(what, when);
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
            ClippedBlurDrawable o = owner.get();
            if (o != null) o.unscheduleSelf(what);
        }
    }
}
