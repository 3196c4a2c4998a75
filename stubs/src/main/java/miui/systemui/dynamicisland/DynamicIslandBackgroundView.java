// Stand-in for miui.systemui.dynamicisland.DynamicIslandBackgroundView, the black pill that HyperOS
// draws behind the island's content (in the SystemUI plugin APK). Its attach/detach are what the
// background-blur hook follows. Its own background blur is kept in fields: the blur drawable
// (mBlurDrawable, none unless SystemUI blurs), its radius (mBlurRadius), the pill's corner
// (mCornerRadius) and the shadow under it (mShadowEnabled); updateBackgroundBlur() puts the drawable
// on the view. While a blur drawable is set the pill is not painted black. Its picture layer
// (mBackgroundLayer, getBackgroundLayer/setBackgroundLayer) is drawn instead of the black pill.
package miui.systemui.dynamicisland;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

public class DynamicIslandBackgroundView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable mBackgroundLayer;
    private Drawable mBlurDrawable;
    private int mBlurRadius;
    private float mCornerRadius;
    private boolean mShadowEnabled = true;

    public DynamicIslandBackgroundView(Context context) {
        super(context);
        paint.setColor(Color.BLACK);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public Drawable getBackgroundLayer() {
        return mBackgroundLayer;
    }

    public void setBackgroundLayer(Drawable layer) {
        mBackgroundLayer = layer;
        invalidate();
    }

    public void setBlurRadius(int radius) {
        mBlurRadius = radius;
        updateBackgroundBlur();
    }

    public void setCornerRadius(float radius) {
        mCornerRadius = radius;
        invalidate();
    }

    public void setShadowEnabled(boolean enabled) {
        mShadowEnabled = enabled;
    }

    public void updateBackgroundBlur() {
        setBackground(mBlurRadius > 0 ? mBlurDrawable : null);
    }

    public int getBlurRadius() {
        return mBlurRadius;
    }

    public boolean isShadowEnabled() {
        return mShadowEnabled;
    }

    public Drawable getBlurDrawable() {
        return mBlurDrawable;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBlurDrawable != null) return;
        if (mBackgroundLayer != null) {
            mBackgroundLayer.setBounds(0, 0, getWidth(), getHeight());
            mBackgroundLayer.draw(canvas);
            return;
        }
        float r = getHeight() / 2f;
        canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), r, r, paint);
    }
}
