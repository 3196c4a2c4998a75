// Stand-in for the music template's wave (spectrum) of HyperOS SystemUI's island: a Lottie animation
// of four bars whose colours SystemUI sets per layer through a Lottie value callback
// (registerLottieCallback(layer), called for each layer once the composition is loaded, here on
// attach). The layer colour is what the music-wave colour hook changes (setLayerColor).
package miui.systemui.dynamicisland.template;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.lang.reflect.Method;

import stubs.xposed.XposedHost;

public class MusicWaveView extends View {
    public static final int LAYERS = 4;
    /** SystemUI's own wave colour. */
    public static final int DEFAULT_COLOR = 0xFF4CD964;

    public final int[] layerColors = new int[LAYERS];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MusicWaveView(Context context) {
        super(context);
    }

    /** The composition is loaded: one value callback per layer (through the hooks, as in the process). */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            Method register = MusicWaveView.class.getDeclaredMethod("registerLottieCallback", int.class);
            for (int i = 0; i < LAYERS; i++) XposedHost.fire(register, this, i);
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException(e);
        }
    }

    /** SystemUI's value callback of one layer: the template colour. */
    public void registerLottieCallback(int layer) {
        setLayerColor(layer, DEFAULT_COLOR);
    }

    public void setLayerColor(int layer, int color) {
        layerColors[layer] = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() / 7f;
        float[] h = {0.5f, 0.9f, 0.6f, 0.8f};
        for (int i = 0; i < LAYERS; i++) {
            paint.setColor(layerColors[i]);
            float top = getHeight() * (1 - h[i]);
            canvas.drawRect(getPaddingLeft() + w * 2 * i, top, w * 2 * i + w, getHeight(), paint);
        }
    }
}
