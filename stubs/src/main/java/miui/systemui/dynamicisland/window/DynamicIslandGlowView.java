// Stand-in for the glow around HyperOS SystemUI's island pill (miui.systemui.dynamicisland.window.
// DynamicIslandGlowView): an outer ring and an inner ring along the pill's outline, each with its
// own colour, drawn while the glow is enabled. SystemUI keeps it off for the music island; the
// outer-glow hook turns it on and colours it.
package miui.systemui.dynamicisland.window;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public class DynamicIslandGlowView extends View {
    /** How far the outer ring reaches out of the pill (px). */
    public static final int GLOW_WIDTH = 6;

    public int outerGlowColor = 0xFFFFFFFF;
    public int innerGlowColor = 0xFFFFFFFF;
    public boolean glowEnabled;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DynamicIslandGlowView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public void setOuterGlowColor(int color) {
        outerGlowColor = color;
        invalidate();
    }

    public void setInnerGlowColor(int color) {
        innerGlowColor = color;
        invalidate();
    }

    public void setGlowEnabled(boolean enabled) {
        glowEnabled = enabled;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!glowEnabled) return;
        float half = GLOW_WIDTH / 2f;
        paint.setStrokeWidth(GLOW_WIDTH);
        paint.setColor(outerGlowColor);
        RectF outer = new RectF(half, half, getWidth() - half, getHeight() - half);
        canvas.drawRoundRect(outer, outer.height() / 2, outer.height() / 2, paint);
        paint.setStrokeWidth(2);
        paint.setColor(innerGlowColor);
        RectF inner = new RectF(GLOW_WIDTH + 1, GLOW_WIDTH + 1, getWidth() - GLOW_WIDTH - 1, getHeight() - GLOW_WIDTH - 1);
        canvas.drawRoundRect(inner, inner.height() / 2, inner.height() / 2, paint);
    }
}
