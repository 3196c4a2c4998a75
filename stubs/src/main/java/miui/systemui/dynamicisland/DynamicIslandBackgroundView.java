// Stand-in for miui.systemui.dynamicisland.DynamicIslandBackgroundView, the black pill that HyperOS
// draws behind the island's content (in the SystemUI plugin APK). Its attach/detach are what the
// background-blur hook follows.
package miui.systemui.dynamicisland;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public class DynamicIslandBackgroundView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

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

    @Override
    protected void onDraw(Canvas canvas) {
        float r = getHeight() / 2f;
        canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), r, r, paint);
    }
}
